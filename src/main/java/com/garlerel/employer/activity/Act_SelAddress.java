package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
			listView.setAdapter(new Adapter());
			listView.setOnItemClickListener(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunitiesBean community = (CommunitiesBean) parent.getItemAtPosition(position);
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
	private static class HolderView{
		TextView tvSchool;
	}
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView ;
			if(convertView == null){
				convertView = LayoutInflater.from(Act_SelAddress.this).inflate(R.layout.item_publish_job, null);
				holderView = new HolderView();
				holderView.tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView) convertView.getTag();
			}
			holderView.tvSchool.setText(dataList.get(position).name);
			return convertView;
		}
	}
}
