/*
 * Handles the result of the version-check task. On finish it parses the downloaded XML file, and
 * if the file's code is higher than the installed versionCode it opens Act_APP4Grade with the
 * parsed fields. setHit and setmContext must be called before the task completes. isHit decides
 * whether the failure, timeout and up-to-date toasts appear, so a silent check shows nothing
 * unless an update exists.
 */
package com.garlerel.employer.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CheckVersionListenner extends NetTaskStateListenner {
	private boolean isHit;
	private Context mContext;

	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public CheckVersionListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	/** 得到软件版本号 */
	private int getVerCode(Context mContext) {
		// Returns -1 when the package lookup fails, so any non-negative server code then counts as
		// newer.
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}

	@Override
	public void onErrored(Object obj) {
		if (isHit) {
			ProjectUtil.showTextToast(mContext, "版本更新检测失败");
		}
	}

	@Override
	public void onListennerTimeOut() {
		if (isHit) {
			ProjectUtil.showTextToast(mContext, "版本更新检测超时");
		}
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		// A null result does nothing, not even a toast.
		if (obj != null) {
			InputStream fis = null;
			try {
				File file = (File) obj;
				fis = new FileInputStream(file);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(fis);
				Element docEle = dom.getDocumentElement();
				Bundle bundle = null;
				int code = -1;
				if (docEle != null) {
					// Only the first element with each tag name is read, at any depth. A missing
					// tag yields null, and the getTextContent call below then throws, which ends
					// in the failure toast.
					Element codeE = (Element)docEle.getElementsByTagName("code").item(0);
					Element code_nameE = (Element)docEle.getElementsByTagName("code_name").item(0);
					Element download_urlE = (Element)docEle.getElementsByTagName("download_url").item(0);
					Element titleE = (Element)docEle.getElementsByTagName("title").item(0);
					Element upgrade_contentE = (Element)docEle.getElementsByTagName("upgrade_content").item(0);
					
					//force
					Element forceE = (Element)docEle.getElementsByTagName("force").item(0);
					bundle = new Bundle();
					// Non-numeric code or force text throws NumberFormatException, also handled as
					// a failed check.
					code = Integer.parseInt(codeE.getTextContent());
					bundle.putInt("force", Integer.parseInt(forceE.getTextContent()));
					bundle.putInt("version",code);
					bundle.putString("versionName", code_nameE.getTextContent());
					bundle.putString("url", download_urlE.getTextContent());
					bundle.putString("title", titleE.getTextContent());
					bundle.putString("content", upgrade_contentE.getTextContent());
				}
				if (bundle != null && mContext != null) {
					// Example: server code 12 against installed versionCode 11 starts the update
					// screen; 11 against 11 only toasts that the app is current.
					if (code > getVerCode(mContext)) {
						Intent intent = new Intent(mContext, Act_APP4Grade.class);
						intent.putExtra("bundle", bundle);
						// NEW_TASK is required because mContext need not be an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else{
						if (isHit) {
							ProjectUtil.showTextToast(mContext, "当前已是最新版本");
						}
					}
				} else {
					if (isHit) {
						ProjectUtil.showTextToast(mContext, "当前已是最新版本");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (isHit) {
					ProjectUtil.showTextToast(mContext, "版本更新检测失败");
				}
			}finally{
				// The stream is closed on every path, including parse failures.
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
	}
}
