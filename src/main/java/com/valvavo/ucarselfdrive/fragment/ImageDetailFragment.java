/*
 * Shows one image in a fragment, optionally zoomable through PhotoViewAttacher. newInstance stores
 * the url, default image and zoom flag in the arguments, and onCreate reads them back.
 * onCreateView builds the image view and attacher, and onActivityCreated then starts the image
 * load and refreshes the attacher, so it depends on onCreateView having run first. Clicks on the
 * root view are forwarded to an optional listener.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.photoview.PhotoViewAttacher;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;

public class ImageDetailFragment extends Fragment{
    private String mImageUrl;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private int defaultImageRes = 0;
    private boolean canZoom = true;
    private int mCutRadius = 0;
    private View.OnClickListener mOnclickListener;

    public  static ImageDetailFragment init(){
        ImageDetailFragment f = new ImageDetailFragment();
        return f;
    }

    /**
     * Only url, default image and zoom flag go into f's arguments. Cut radius and listener are
     * written to the fields of the instance this method runs on, which is f only when called as
     * f.newInstance(f, ...), and they are not kept in the arguments.
     */
    public ImageDetailFragment newInstance(ImageDetailFragment f ,String imageUrl, int defaultImageRes, boolean canZoom, int cutRadius, View.OnClickListener onClickListener){
        final Bundle args = new Bundle();
        mCutRadius = cutRadius;
        mOnclickListener = onClickListener;
        args.putString("url", imageUrl);
        args.putInt("def_image_res", defaultImageRes);
        args.putBoolean("can_zoom", canZoom);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment has no url, default image 0 and zooming enabled.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        defaultImageRes = getArguments() != null ? getArguments().getInt("def_image_res") : 0;
        canZoom = getArguments() != null ? getArguments().getBoolean("can_zoom") : true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView, canZoom);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnclickListener != null){
                    mOnclickListener.onClick(v);
                }
            }
        });
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any positive cut radius selects ImageCutType.RADIUS and zero or less selects ORIGINAL;
        // the radius value itself is used only as this switch.
        synchronized (getActivity()) {
            if(mCutRadius > 0){
                NetworkManager.instance().loadImageForFile(mImageUrl, mImageView, defaultImageRes, defaultImageRes, ImageCutType.RADIUS);
            }else{
                NetworkManager.instance().loadImageForFile(mImageUrl, mImageView, defaultImageRes, defaultImageRes, ImageCutType.ORIGINAL);
            }
            // Refreshes the attacher's state for the image view once the load has been requested.
            mAttacher.update();
        }
    }
}
