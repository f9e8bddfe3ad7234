/*
 * Shows invoice query results: initViews reads an Object[] from the launching Intent's
 * "listInvoiceBeans" extra, copies it into a list of InvoiceBean and passes that list to an
 * InvoiceResultAdapter on a MyListView.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.InvoiceResultAdapter;
import com.sellaza.satapp.bean.InvoiceBean;
import com.sellaza.satapp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入查询结果界面
 */
public class InputValidateQueryActivity extends BaseActivity {

	private TextView titleView;
	private List<InvoiceBean> invoices;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_result_activity);
		initViews();
	}
	private void initViews() {
		titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText("发票查询结果");	
		//发票查询结果
		Intent intent = this.getIntent();		
		// The extra is read as an array rather than a list, so each element is cast one by one; an
		// element that is not an InvoiceBean throws ClassCastException.
		Object[] objInvoices = (Object[])intent.getSerializableExtra("listInvoiceBeans");
		// When the extra is missing, invoices stays null and the adapter below is built with null.
		if(objInvoices != null){
			invoices = new ArrayList<InvoiceBean>();
			for (int i = 0; i < objInvoices.length; i++) {
				InvoiceBean bean = (InvoiceBean)objInvoices[i];
				invoices.add(bean);
			}
		}
		//设置适配器
		MyListView listInvoices = (MyListView)findViewById(R.id.listInvoices);
		listInvoices.setFocusable(false);
		listInvoices.setAdapter(new InvoiceResultAdapter(this.getApplicationContext(),invoices));
	}

	@Override
	public void back(View v) {
		closeActivity();
	}
}
