/*
 * Shows the current user's ended tasks in a list. onCreate builds the views and, if the network is
 * available, shows a progress dialog and sends one request of type 70001 through httpExecutor;
 * otherwise it only toasts a network error. The reply arrives in onHttpResponse, which parses the
 * JSON body with Gson and binds it to the list, or in onHttpError, which toasts a failure. Both
 * callbacks dismiss the dialog before checking the type. The back button finishes the activity.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.EndTaskListResponse;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.CustomProgressDialog;
import com.veldania.souyue.ui.ToastUtil;
import com.veldania.souyue.utils.AccountManager;

import adapters.EndTaskListAdapter;

import requests.EndTaskRequest;

import java.util.List;

import http.HttpRequest;
import http.NetworkUtil;

/**
 * Description:显示历史任务列表<br>
 */
public class AnXunEndTaskListActivity extends RightSwipeActivity implements View.OnClickListener{
	
	private CustomProgressDialog progressDialog;
	private ImageView backButton;
	private ListView taskListView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_task);
		backButton = (ImageView) findViewById(R.id.iv_end_task_back);
		titleView = (TextView) findViewById(R.id.tv_end_task_title);
		taskListView = (ListView) findViewById(R.id.lv_end_task);
		
		progressDialog = CustomProgressDialog.createDialog(this);
		// Touching outside cannot close the dialog, so it stays up until one of the two HTTP
		// callbacks dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		
		// The network state is refreshed before it is read, so the check below sees the current
		// connection.
		NetworkUtil.refresh();
		boolean network = NetworkUtil.isNetworkAvailable(this);
		if (!network) {
			showToast(R.string.user_login_networkerror);
		} else {
			progressDialog.show();
			// Type 70001 is the key both callbacks switch on; a reply with any other type falls to
			// default and is ignored.
			EndTaskRequest endTaskReq = new EndTaskRequest(70001, this);
			endTaskReq.setParams("YOUR_APP_ID", AccountManager.getInstance().getUserId(), "6");
			httpExecutor.execute(endTaskReq);
		}
		
		backButton.setOnClickListener(this);
	}	
	
	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		progressDialog.dismiss();
		NetResponse response = (NetResponse) _request.getResponse();
		switch (_request.getType()) {
		case 70001:
			Gson gson = new Gson();
			// The body becomes an EndTaskListResponse, and its list goes to a new adapter that
			// replaces any earlier one.
			EndTaskListResponse fromJson = gson.fromJson(response.content, EndTaskListResponse.class);
			List<EndTaskListResponse.EndTaskItem> showTaskList = fromJson.getList();
			EndTaskListAdapter adapter = new EndTaskListAdapter(this, showTaskList);
			taskListView.setAdapter(adapter);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest _request) {
		super.onHttpError(_request);
		progressDialog.dismiss();
		switch (_request.getType()) {
		case 70001:
			showToast(R.string.modification_request_error);
			break;

		default:
			break;
		}
	}
	
	public void showToast(int id) {
		ToastUtil.show(this, id, Toast.LENGTH_SHORT);
		ToastUtil.cancel();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_end_task_back:
			finish();
			break;

		default:
			break;
		}
	}
}
