/*
 * Reads R.java into a map of type to name to hex id, empties the output folder, copies every file
 * under the source res folder into it, and records each resource those files define under a
 * "type/name" key. It then walks the R.java map in sorted order: every id entry becomes an item in
 * ids.xml, and every entry that res also defines becomes a public line carrying its R.java id.
 * Each matched entry is taken out of the defined set, so whatever remains is reported on stderr
 * unless it is an id or a styleable. Both XML files are written last, so they replace any
 * values/public.xml or values/ids.xml copied from res.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step: copies res/ to the output folder and writes values/public.xml and values/ids.xml there,
 * so that aapt gives every resource that res/ defines the id of the committed R.java (the one source
 * of resource ids). Every id of R.java is declared and pinned.
 * Usage: java build/PinResourceIds.java R.java srcRes outRes
 */
public class PinResourceIds {
    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> ids = readR(Path.of(args[0]));
        Path src = Path.of(args[1]), out = Path.of(args[2]);
        Map<String, String> defined = new TreeMap<>();
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                // Reverse order puts every path after its children, so files and subfolders are
                // deleted before the folder that holds them; File.delete fails on a folder that is
                // not empty.
                old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(src)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
        for (Path f : files) {
            Path target = out.resolve(src.relativize(f));
            Files.createDirectories(target.getParent());
            Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            // Strips qualifiers to get the resource type: "drawable-hdpi" gives "drawable" and
            // "values-zh" gives "values".
            String dir = f.getParent().getFileName().toString().split("-")[0];
            // Drops the extension, including the ".9" of nine-patch images: "btn_ok.9.png" and
            // "btn_ok.png" both give "btn_ok".
            String name = f.getFileName().toString().replaceFirst("(\\.9)?\\.[a-z]+$", "");
            if (dir.equals("values")) {
                readValues(f, defined);
            } else {
                // A file outside values defines one resource named after the file; the same name
                // in several qualifier folders collapses to one key.
                defined.put(dir + "/" + name, name);
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, String>> type : ids.entrySet()) {
            for (Map.Entry<String, String> e : type.getValue().entrySet()) {
                boolean isId = type.getKey().equals("id");
                if (isId) {
                    idXml.append("    <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
                }
                // remove rather than get, so after this loop the map holds only what res defines
                // but R.java lacks.
                String name = defined.remove(type.getKey() + "/" + e.getKey());
                // Ids are pinned even when no res file defines them, because ids.xml above
                // declares them; other types get a public line only when res defines them, and
                // then under the name res uses.
                if (isId || name != null) {
                    pub.append("    <public type=\"").append(type.getKey()).append("\" name=\"").append(isId ? e.getKey() : name)
                            .append("\" id=\"").append(e.getValue()).append("\"/>\n");
                }
            }
        }
        for (String extra : defined.keySet()) {
            // readR skips styleable, so styleables always remain here, and ids remain only when
            // res defines one that R.java lacks; neither kind is reported.
            if (!extra.startsWith("id/") && !extra.startsWith("styleable/")) {
                System.err.println("PinResourceIds: " + extra + " is not in R.java and gets no fixed id");
            }
        }
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
        Files.writeString(out.resolve("values/ids.xml"), idXml.append("</resources>\n"), StandardCharsets.UTF_8);
    }

    /** type -> name -> hex id, from "public static final class type" blocks of R.java. */
    static Map<String, Map<String, String>> readR(Path r) throws IOException {
        Map<String, Map<String, String>> ids = new TreeMap<>();
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        String type = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                // Field lines after this belong to this type until the next class line.
                type = c.group(1);
                continue;
            }
            Matcher f = field.matcher(line);
            if (type != null && !type.equals("styleable") && f.find()) {
                String v = f.group(2);
                // Decimal values are written as eight-digit hex, so 2131034112 becomes 0x7f050000.
                String hex = v.startsWith("0x") ? v : String.format("0x%08x", Long.parseLong(v));
                ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), hex);
            }
        }
        return ids;
    }

    /**
     * Adds the resources one values XML file declares to defined. getElementsByTagName("*") lists
     * every element at any depth, so direct children of the root are taken as resources, and attrs
     * nested deeper, as inside declare-styleable, are taken as attr resources.
     */
    static void readValues(Path f, Map<String, String> defined) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getDocumentElement();
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String tag = e.getTagName(), name = e.getAttribute("name");
            // Elements without a name and framework attrs such as "android:textColor" define
            // nothing in this package and are skipped.
            if (name.isEmpty() || name.startsWith("android:")) {
                continue;
            }
            if (e.getParentNode() == root) {
                // An item tag takes its type from its type attribute; array and declare-styleable
                // tags are renamed to their R.java class names, while tags such as string or color
                // already match.
                String type = tag.equals("item") ? e.getAttribute("type") : tag.replace("string-array", "array")
                        .replace("integer-array", "array").replace("declare-styleable", "styleable");
                // R.java field names use '_' where resource names use '.', so "Theme.App" is keyed
                // "style/Theme_App", while the original name is kept for public.xml.
                defined.put(type + "/" + name.replace('.', '_'), name);
            } else if (tag.equals("attr")) {
                // Attrs declared inside a declare-styleable are defined as attr resources too.
                defined.put("attr/" + name, name);
            }
        }
    }
}
