/*
 * Lists rental order contracts by name. Tapping one opens WebActivity on a preview URL built from
 * the contract's file path. The title is the contract name, or a default string resource when the
 * name is empty.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.RentOrderContractItemData;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 租车合同
 * This is RentOrderContractAdapter class
 *
 */
public class RentOrderContractAdapter extends BasicAdapter<RentOrderContractItemData> {
    public RentOrderContractAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is not reused, so each row carries
        // its own listener bound to its own record.
        View view = View.inflate(mContext, R.layout.rent_order_contract_item_layout, null);
        TextView tvContractName = (TextView) view.findViewById(R.id.tv_contract_name);
        final RentOrderContractItemData rentOrderContractItemData = mDatas.get(position);
        tvContractName.setText(rentOrderContractItemData.getContractName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is appended after "fileUrl=" without encoding. For a path "a/b.pdf" the
                // result is the base preview constant followed by "fileUrl=a/b.pdf".
                String loadUrl = UrlConstants.CA_SIGNATURE_GETCONTRACT_PREVIEW_DOCUMENT_URL
                        + "fileUrl=" + rentOrderContractItemData.getContractPath();

                Intent intent = new Intent(mContext, WebActivity.class);
                // Utils.isEmpty decides between the contract name and the default title resource.
                intent.putExtra("TITLE", Utils.isEmpty(rentOrderContractItemData.getContractName()) ? mContext.getResources().getString(R.string.activity_defaut_contract_title) :
                        rentOrderContractItemData.getContractName());
                // The URL is passed as the intent's data URI rather than as an extra.
                intent.setData(Uri.parse(loadUrl));
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
