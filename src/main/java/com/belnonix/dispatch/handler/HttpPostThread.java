/*
 * Posts form parameters to the address App.getUrl builds and returns the reply body to a Handler
 * as a Message. doStart stores the request, may show a ProgressDialog, and starts the thread. run
 * calls QueryServer, which tries up to five times. It then sends what = successcode with the body
 * string in obj, or what = -1 with no obj on failure. A Thread can be started only once, so each
 * request needs a new HttpPostThread.
 */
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
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostThread extends Thread {
	private Handler handle = null; // 调用线程。
	private Context mContext;
	private App.WsMethod mMethod;
	private List<NameValuePair> mparams;
	/**
	 * This is the caller-chosen what for a successful reply; BaseHandler passes 0.
	 */
	private int mSuccesscode;
	private String mPostCity = "";// 没有用到
	/**
	 * It is created on the calling thread in doStart and dismissed from this worker thread when
	 * the request ends.
	 */
	ProgressDialog progressDialog; // 加载 。。。

	// 主线程handler。
	public HttpPostThread(Handler handler) {
		handle = handler;
	}

	// successcode 成功时的消息码 ProgressMessage:提示信息 method:方法 params 参数
	public void doStart(Context context, App.WsMethod method, List<NameValuePair> params, String postCity, String ProgressMessage, int successcode) {
		mContext = context;
		mMethod = method;
		mSuccesscode = successcode;
		mparams = params;
		mPostCity = postCity;
		// 如果有提示信息显示。否则不显示
		if (!ProgressMessage.equals("")) {
			progressDialog = ProgressDialog.show(mContext, "提示", ProgressMessage, true);
		}
		this.start();
	}

	@Override
	public void run() {
		super.run();
		try {
			// QueryServer returns the body as a String, or null on failure.
			Object json = QueryServer(mContext, mMethod, mparams, mPostCity);
			if (json != null) {
				if (progressDialog != null)// 隐藏加载框
				{
					progressDialog.dismiss();
				}
				// obtainMessage ties the message to handle, so sendMessage delivers it on that
				// handler's thread.
				Message message = handle.obtainMessage(mSuccesscode);
				message.obj = json;
				handle.sendMessage(message);// 返回正确值给UI。
			} else {
				if (progressDialog != null)// 隐藏加载框
				{
					progressDialog.dismiss();
				}
				Message message = handle.obtainMessage(-1);
				handle.sendMessage(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (progressDialog != null)// 隐藏加载框
			{
				progressDialog.dismiss();
			}
			Message message = handle.obtainMessage(-1);
			handle.sendMessage(message);
		}
	}

	private Object QueryServer(Context context, App.WsMethod method, List<NameValuePair> params, String postCity) {
		// This starts non-null so a successful break returns the body; failure paths set it to
		// null.
		Object json = new Object();
		/* 连接超时 */
		HttpParams httpParameters = new BasicHttpParams();
		// The connection timeout is in milliseconds; no socket read timeout is set here.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpClient client = new DefaultHttpClient(httpParameters);
		StringBuilder str = new StringBuilder();

		// 根据方法，和参数生成url
		String url = App.getUrl(method, params);
		HttpPost httpPost = new HttpPost(url);
		BufferedReader buffer = null;
		// For example, three non-200 replies followed by a 200 cost about 3 s of sleeps and return
		// the fourth body. Five non-200 replies return null.
		for (int i = 1; i <= 5; i++) {
			try {
				/* 将POST数据放入HTTP请求 */
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse httpRes = client.execute(httpPost);
				int res = httpRes.getStatusLine().getStatusCode();
				if (res == HttpStatus.SC_OK) {
					buffer = new BufferedReader(new InputStreamReader(httpRes.getEntity().getContent(), "UTF-8"));
					// Lines are joined without separators, so a body "a\nb" arrives as "ab".
					String s = buffer.readLine();// 一行显示。
					while (s != null) {
						str.append(s);
						s = buffer.readLine();
					}
					buffer.close();
					json = str.toString();

					break;
				} else {
					// The unread body is consumed so the client's connection can be used again by
					// the next attempt.
					EntityUtils.consume(httpRes.getEntity());
					Thread.sleep(1000);
					json = null;
				}
			} catch (UnknownHostException e) {
				// After the fifth unknown-host failure the toast shows and run() sends -1.
				if (i == 5) {
					// Toast needs a Looper on this worker thread. prepare runs at most once,
					// because i == 5 is the last pass.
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
					json = null;
				} else
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
			} catch (Exception e) {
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
				// Any other failure, such as a refused connection, ends the attempts; run() sends -1.
				json = null;
				break;
			}
		}
		// This shuts down the client's connections after success and failure alike.
		client.getConnectionManager().shutdown();
		return json;
	}
}
