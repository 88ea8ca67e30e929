/*
 * Turns a JSON response string into a status message for the UI handler. onFinished reacts only to
 * responseType 1, and handlerString parses the object's text. It sends code 500 with a status
 * chosen by the trimmed "type" field, carrying either the "result" string or the server's message.
 * Missing keys or invalid JSON throw inside the try and end as status -1 with a fixed error text.
 */
package com.garlerel.employer.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONObject;

/**
 * 页面展示数据请求
 */
public class LoadDataListenner extends NetTaskStateListenner {


	public LoadDataListenner(int belongFunctionID, UiHandler uiHandler) {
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
		        // getString throws when a key is absent, so "type" and "message" are both
		        // required, even on success.
		        String type = element.getString("type");
				String message = element.getString("message");//服务器返回的消息，错误，成功都有可能有
				
				// The mapping is: success gives 1, warn gives 3, error gives 4, lose gives 5, and
				// any other type gives -1 with the message.
				if(type.trim().equals("success")){//服务器返回成功
					String result = element.getString("result");
		        	// A missing "result" key throws and lands in the catch, while an empty string
		        	// is sent as -1 with "result is null".
		        	if (result != null && result.length() > 0){
						sendMsg(belongFunctionID, 500, 1, result);
		        	}else{
						sendMsg(belongFunctionID, 500, -1, "result is null");
		        	}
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
