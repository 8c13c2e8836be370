/*
 * Binds invoice history records to rows, reusing views through a holder in the row's tag. Each row
 * shows the invoice amount, the apply time formatted as "yyyy-MM-dd", a status label taken from
 * the last character of the status code, and the delivery address.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;

public class HistoryTripAdapter extends BasicAdapter<HistoryInvoice> {

    public HistoryTripAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        HistoryInvoice historyInvoice = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.invoice_trip_item, null);
            viewHolder.invoicePrice = (TextView) convertView.findViewById(R.id.tv_invoice_money);
            viewHolder.invoiceTime = (TextView) convertView.findViewById(R.id.tv_invoice_request_time);
            viewHolder.invoiceHandleStatus = (TextView) convertView.findViewById(R.id.tv_invoice_status);
            viewHolder.invoiceSendAddress = (TextView) convertView.findViewById(R.id.tv_invoice_send_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.invoicePrice.setText(historyInvoice.getInvoiceValue());
        // applyTime must be a decimal integer string. Long.parseLong throws NumberFormatException
        // for null or any other text.
        viewHolder.invoiceTime.setText(Utils.formatData(Long.parseLong(historyInvoice.getApplyTime()), "yyyy-MM-dd"));

        // Defaults to the waiting label. The checks below look only at the final character, so
        // "11" ends in "1" and gives "审核成功". A status ending in "2" gives the same label as the
        // default, and any other ending keeps the default.
        String statusStr = mContext.getString(R.string.wait_for_handler);
        if (historyInvoice.getInvoiceStatus().endsWith("1")) {
            statusStr = "审核成功";
        }
        if (historyInvoice.getInvoiceStatus().endsWith("2")) {
            statusStr = mContext.getString(R.string.wait_for_handler);
        }
        if (historyInvoice.getInvoiceStatus().endsWith("3")) {
            statusStr = mContext.getString(R.string.failed_for_handler);
        }


        viewHolder.invoiceHandleStatus.setText(statusStr);
        viewHolder.invoiceSendAddress.setText(historyInvoice.getDetailedAddress());

        return convertView;
    }


    /**
     * Caches the four text views of one invoice row.
     */
    static class ViewHolder {
        private TextView invoiceTime;
        private TextView invoicePrice;
        private TextView invoiceSendAddress;
        private TextView invoiceHandleStatus;

    }
}
