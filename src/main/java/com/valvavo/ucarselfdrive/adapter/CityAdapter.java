/*
 * Shows each City as a row containing only its name, inflating a new city_choose_item view for
 * every position rather than reusing convertView, with no selection or click handling of its own.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.bean.City;
import com.qingxiang.jmzc.R;

public class CityAdapter extends BasicAdapter<City> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.city_choose_item, null);
		TextView cityName = (TextView) view.findViewById(R.id.tv_city_name);
		City city = mDatas.get(position);
		cityName.setText(city.name);
		return view;
	}


}
