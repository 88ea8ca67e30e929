/*
 * Shows the insurance explanation: the layout is inflated and its text view is handed to
 * ProtocolNet with the key "insuranceMemo", which is left to fill it.
 */
package com.garlerel.employer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.util.ProtocolNet;

/**
 * 保险详情说明
 */
public class Frag_SettlementExplain extends BaseFragment {
	private TextView explainTV;
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_settlement_explain, container, false);

		initView(rootView);
		
		return rootView;
	}
	
	private void initView(View view){
		explainTV = (TextView) view.findViewById(R.id.tv_explain);
		
		// The ProtocolNet object is not stored; the fragment keeps only the text view.
		new ProtocolNet(getActivity(), explainTV, "insuranceMemo");
	}
}
