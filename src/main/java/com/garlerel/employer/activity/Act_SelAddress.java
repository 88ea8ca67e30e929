package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AddAddressBean;
import com.garlerel.employer.bean.AddressBean;
import com.garlerel.employer.bean.CommunitiesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the communities of the area Act_SelArea passed as "address". Tapping one writes it into
 * "addAddressBean" and forwards this screen's own intent to Act_MapView, whose confirm button
 * takes the bean on to Act_AddAddressModel.
 */
public class Act_SelAddress extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private List<CommunitiesBean> dataList = new ArrayList<CommunitiesBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_job_list);
		initTitle("地址选择");
		listView = (ListView) findViewById(R.id.lv_jobList);
		AddressBean address = (AddressBean) getIntent().getSerializableExtra("address");
		// An area without communities shows an empty list.
		if (address != null && address.communities != null) {
			dataList = address.communities;
			List<String> names = new ArrayList<String>();
			for (CommunitiesBean community : dataList) {
				names.add(community.name);
			}
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_publish_job, R.id.tv_school, names));
			listView.setOnItemClickListener(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunitiesBean community = dataList.get(position);
		// Reuses the incoming intent, so "addAddressBean" and "add" travel on to the map.
		Intent intent = getIntent();
		intent.setClass(Act_SelAddress.this, Act_MapView.class);
		AddAddressBean addAddressBean = (AddAddressBean) intent.getSerializableExtra("addAddressBean");
		addAddressBean.communityId = community.id;
		addAddressBean.areaName = community.name;
		intent.putExtra("addAddressBean", addAddressBean);
		// The map opens on the community's point, and a tap there picks the exact one.
		intent.putExtra("location", community.location);
		intent.putExtra("selectable", true);
		startActivity(intent);
	}
}
