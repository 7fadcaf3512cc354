package com.belnonix.dispatch.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.app.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Fetches a JSON array by HTTP GET on its own thread. The handler receives what = successcode with
 * the JSONArray in obj, or -2 if the request fails.
 */
public class HttpThread extends Thread {
	private Handler handle = null;
	private Context mContext;
	private App.WsMethod mMethod;
	private String mParam;
	private String mPostCity = "";
	private int mSuccesscode;
	ProgressDialog progressDialog;

	public HttpThread(Handler handler) {
		handle = handler;
	}

	/**
	 * doStart shows a ProgressDialog when ProgressMessage is non-empty, so call it on the UI
	 * thread. start() allows one call per instance.
	 */
	public void doStart(Context context, App.WsMethod method, String param, String postCity, String ProgressMessage, int successcode) {

		mContext = context;
		mMethod = method;
		mParam = param;
		mSuccesscode = successcode;
		mPostCity = postCity;
		if (!ProgressMessage.equals("")) {
			progressDialog = ProgressDialog.show(mContext, "提示", ProgressMessage, true);
		}
		this.start();
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONArray json = QueryServer(mContext, mMethod, mParam, mPostCity);
			if (json != null) {
				if (progressDialog != null)// 隐藏加载框
				{
					progressDialog.dismiss();
				}
				Message message = handle.obtainMessage(mSuccesscode);
				message.obj = json;
				handle.sendMessage(message);
			} else {
				if (progressDialog != null)// 隐藏加载框
				{
					progressDialog.dismiss();
				}
				// Five non-200 replies end here: the toast shows and the handler gets -2.
				Looper.prepare();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
				Message message = handle.obtainMessage(-2);
				handle.sendMessage(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (progressDialog != null)// 隐藏加载框
			{
				progressDialog.dismiss();
			}
			// Failures use -2 here, not the -1 that HttpPostThread sends.
			Message message = handle.obtainMessage(-2);
			handle.sendMessage(message);
		}

	}

	private JSONArray QueryServer(Context context, App.WsMethod method, String param, String postCity) {
		JSONArray json = new JSONArray();
		/* 连接超时和读取超时 */
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Connect and read timeouts are both 5000 ms, where HttpPostThread sets only the connect
		// timeout.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder str = new StringBuilder();
		// param is the query string, such as "?id=3", appended to the method's address.
		String url = App.getUrl(method, new ArrayList<NameValuePair>()) + param;
		HttpGet httpGet = new HttpGet(url);
		BufferedReader buffer = null;
		for (int i = 1; i <= 5; i++) {
			try {
				HttpResponse httpRes = client.execute(httpGet);
				int res = httpRes.getStatusLine().getStatusCode();
				if (res == HttpStatus.SC_OK) {
					buffer = new BufferedReader(new InputStreamReader(httpRes.getEntity().getContent(), "UTF-8"));
					String s = buffer.readLine();// 一行显示。
					while (s != null) {
						str.append(s);
						s = buffer.readLine();
					}
					buffer.close();
					// A body not starting with "[" is wrapped, so {"a":1} becomes [{"a":1}].
					// Whitespace before "[" is wrapped too, giving an array inside an array. An
					// empty body makes subSequence throw, which lands in the general catch and
					// ends in -2.
					String c = str.toString().subSequence(0, 1).toString();
					if (c.equals("["))
						json = new JSONArray(str.toString());
					else
						json = new JSONArray("[" + str.toString() + "]");
					break;
				} else {
					EntityUtils.consume(httpRes.getEntity());
					Thread.sleep(1000);
					json = null;
				}
			} catch (UnknownHostException e) {
				// An unknown host is retried after 1 s. On the fifth try the toast shows and the
				// failure goes on to run(), which sends -2.
				if (i == 5) {
					Looper.prepare();
					Toast.makeText(context, mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
					if (progressDialog != null)// 隐藏加载框
					{
						progressDialog.dismiss();
					}
					if (buffer != null) {
						try {
							buffer.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}// 释放缓存
					}
					client.getConnectionManager().shutdown();
					throw new RuntimeException(e);
				} else
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
			} catch (Exception e) {
				Looper.prepare();
				Toast.makeText(context, mContext.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
				if (progressDialog != null)// 隐藏加载框
				{
					progressDialog.dismiss();
				}
				if (buffer != null) {
					try {
						buffer.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}// 释放缓存
				}
				client.getConnectionManager().shutdown();
				throw new RuntimeException(e);
			}
		}
		client.getConnectionManager().shutdown();
		return json;
	}
}
