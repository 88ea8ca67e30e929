/*
 * Reduces a JSON response to a status message with code 500, reacting only to responseType 1.
 * "type" and "message" are required; "result" is optional and is read only when present. The
 * trimmed type picks the status: success sends 1, warn 3, error 4, lose 5, and any other type -1.
 * Null input, bad JSON or a missing required key all send -1 with a fixed error text.
 */
package com.garlerel.employer.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONObject;

/**
 * 简单处理服务器返回消息的。
 */
public class SimpleDataListenner extends NetTaskStateListenner {

	public SimpleDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
			handlerString(obj);
		}
	}
	
	
	private void handlerString(Object obj) {
		try {
			if (obj != null){
				Logger.i("lzrtest", "******相应结果**********\n" + obj.toString() + "\n******相应结果**********\n");
		        JSONObject element = new JSONObject(obj.toString());
		        String type = element.getString("type");
		        String message = element.getString("message");
		        // Starts empty so a response without "result" adds nothing to the success text.
		        String result = "";
		        if(element.has("result")){
		        	result = element.getString("result");
		        }
		        
		        if(type.trim().equals("success")){//服务器返回成功
		        	// The message and result are joined with no separator: message "ok" with
		        	// result "12" sends "ok12", and without a result key it sends just "ok".
		        	sendMsg(belongFunctionID, 500, 1, message+result);
		        }else if(type.trim().equals("warn")){
		        	sendMsg(belongFunctionID, 500, 3, message);
		        }else if(type.trim().equals("error")){
		        	sendMsg(belongFunctionID, 500, 4, message);
		        }else if(type.trim().equals("lose")){
		        	sendMsg(belongFunctionID, 500, 5, message);
		        }else{
		        	sendMsg(belongFunctionID, 500, -1, message);
		        }
			}else{
				sendMsg(belongFunctionID, 500, -1, "服务器返回数据异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(belongFunctionID, 500, -1, "服务器返回数据异常");
		}
	}
}
