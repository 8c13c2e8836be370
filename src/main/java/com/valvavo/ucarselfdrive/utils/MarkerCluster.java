/*
 * Builds one map marker that stands for one or more car stations grouped on screen. The
 * constructor seeds it from a first marker and station. It fixes a square of 28dp on each side of
 * that marker's screen point as the bounds, and renders the icon. addMarker then folds further
 * stations into the running car total and the lite, company and activity flags, but leaves the
 * marker options untouched. setPositionAndIcon is what moves the marker to the members' average
 * position and redraws its title and icon. getView and getSelectedMarkerBitmap inflate the same
 * layout and pick an image from the flags. Both also store the count badge's half-width in a field
 * and, for a single station, on that station.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.utils.DisplayUtil;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CarStation;

import java.util.ArrayList;

public class MarkerCluster {
    private Context mContext;
    private MarkerOptions options;
    /**
     * True only for a lone station whose isCarStation is true, and it hides the count badge.
     * addMarker clears it, so a group always shows its total.
     */
    private boolean isCar = false;
    /**
     * Replaced in the constructor by 28dp converted to pixels, which is the half-side of the
     * square used for bounds.
     */
    private int gridSize = 16;

    private ArrayList<MarkerOptions> includeMarkers;
    private ClusterPoints clusterPoints = new ClusterPoints();
    /**
     * Taken once from the first marker and never widened by addMarker, so later members can fall
     * outside it. The full extent of all members is kept in clusterPoints.
     */
    private LatLngBounds bounds;

    /**
     * This flag and the two below only ever go from false to true, so a single matching station
     * marks the whole group.
     */
    private boolean isComplayCluster = false;
    private boolean hasLiteCar = false;
    private boolean hasActivityCar = false;
    /**
     * Sum of getCarNumber over all stations, drawn on the badge. It is not the same as getSize,
     * which counts markers.
     */
    private int size = 0;

    private boolean isSingleMaker = true;
    /**
     * Half of the badge width less 20dp, rewritten by each getView and getSelectedMarkerBitmap
     * call. It is used as a negative horizontal info-window offset.
     */
    private int carNumberLayoutWidth = 0;
    private ArrayList<CarStation> carStations = new ArrayList<>();

    public MarkerCluster(Context context, MarkerOptions firstMarkers, CarStation carstaion, Projection projection) {
        mContext = context;
        carStations.add(carstaion);
        isSingleMaker = true;
        isCar = carstaion.isCarStation();
        size = carstaion.getCarNumber();
        gridSize = DisplayUtil.dip2px(context, 28);
        Point p = projection.toScreenLocation(firstMarkers.getPosition());
        // Screen y grows downward, so the south-west corner is left and below (y plus gridSize)
        // and the north-east corner is right and above. For example, a marker at pixel (300, 500)
        // with gridSize 56 gives corners (244, 556) and (356, 444).
        Point southwestPoint = new Point(p.x - gridSize, p.y + gridSize);
        Point northeastPoint = new Point(p.x + gridSize, p.y - gridSize);
        bounds = new LatLngBounds(projection.fromScreenLocation(southwestPoint), projection.fromScreenLocation(northeastPoint));
        if (carstaion != null) {
            if (carstaion.isArcfoxCar()) {
                hasLiteCar = true;
            }

            if ( carstaion.isCompanyCar()) {
                isComplayCluster = true;
            }

            if (carstaion.isActivityCar()) {
                hasActivityCar = true;
            }
        }

        // The anchor sits 42% across and 93% down the icon, so a point near its bottom edge,
        // slightly left of centre, lands on the map position.
        float x = (float) 0.42;
        float y = (float) 0.93;
        this.options = new MarkerOptions();
        this.options.anchor(x, y);
        this.options.position(firstMarkers.getPosition());
        this.options.title(firstMarkers.getTitle());
        this.options.snippet(firstMarkers.getSnippet());
        // Rendering the icon runs getView, which sets carNumberLayoutWidth. The info-window offset
        // on the next line reads that value, so these two lines must stay in this order.
        this.options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(size))));
        this.options.setInfoWindowOffset(-carNumberLayoutWidth,  DisplayUtil.dip2px(context, 13));

        // This list always holds at least the first marker, so setPositionAndIcon never divides by
        // zero.
        includeMarkers = new ArrayList<>();
        includeMarkers.add(firstMarkers);
        clusterPoints.builder.include(firstMarkers.getPosition());
    }

    public void addMarker(MarkerOptions markerOptions, CarStation carstaion) {
        // Once a second station joins, the single-station icon and badge rules are skipped, and
        // the badge is shown because isCar is cleared.
        isSingleMaker = false;
        isCar = false;
        carStations.add(carstaion);
        size = size + carstaion.getCarNumber();
        includeMarkers.add(markerOptions);
        // Only the builder grows here; bounds stays the square around the first marker.
        clusterPoints.builder.include(markerOptions.getPosition());
        if (carstaion != null) {
            if (carstaion.isArcfoxCar()) {
                hasLiteCar = true;
            }

            if ( carstaion.isCompanyCar()) {
                isComplayCluster = true;
            }

            if (carstaion.isActivityCar()) {
                hasActivityCar = true;
            }
        }
    }


    public void setPositionAndIcon() {
        int cluseterMarkerSize = this.includeMarkers.size();
        double latitud = 0;
        double longiud = 0;
        String tars = "";
        String title = "";
        for (MarkerOptions op : this.includeMarkers) {
            latitud += op.getPosition().latitude;
            longiud += op.getPosition().longitude;
            // For a group, each title is appended with a newline for the snippet and with a comma
            // for the title. For example, titles A and B give snippet "A\nB\n" and title
            // "Cluster_2A,B,". For one marker, both are just its title.
            tars = cluseterMarkerSize > 1 ? tars + op.getTitle() + "\n" : op.getTitle();
            title = cluseterMarkerSize > 1 ? title + (op.getTitle() + ",") : op.getTitle();
        }

        float x = (float) 0.42;
        float y = (float) 0.93;
        this.options.anchor(x, y);
        // This is the plain arithmetic mean of the member coordinates. For example, (39.0, 116.0)
        // and (39.2, 116.4) yield (39.1, 116.2).
        this.options.position(new LatLng(latitud / cluseterMarkerSize, longiud / cluseterMarkerSize));
        this.options.title(cluseterMarkerSize > 1 ? "Cluster_" + cluseterMarkerSize + title : title);
        this.options.snippet(tars);
        this.options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(size))));
    }

    public LatLngBounds getBounds() {
        return this.bounds;
    }

    public MarkerOptions getOptions() {
        return this.options;
    }

    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    /** 生成车辆/网点标记视图 */
    public View getView(int carNum) {
        View view = View.inflate(mContext, R.layout.car_station_layout, null);
        ImageView carImage = ((ImageView)view.findViewById(R.id.iv_car_icon));
        LinearLayout carStationNumberLayout = (LinearLayout)view.findViewById(R.id.ll_car_station_number_layout);
        // Images are applied in order of precedence: lite with or without activity, else activity
        // alone, else the layout's default image. The company check below overrides all of these.
        if (isHasLiteCar()) {
            carImage.setImageResource(R.drawable.marker_car_lite_normal);
            if (isHasActivityCar()) {
                carImage.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
            }
        } else {
            if (isHasActivityCar()) {
                carImage.setImageResource(R.drawable.marker_car_activity_car_normal);
            }
        }

        if (isComplayCluster()) {
            carImage.setImageResource(R.drawable.marker_car_for_company_normal);
        }

        carStationNumberLayout.setVisibility(View.VISIBLE);
        TextView carNumTextView = (TextView) view.findViewById(R.id.tv_car_number);
        TextView tvPlusSymbol = (TextView) view.findViewById(R.id.tv_plus_symbol);
        // Counts of 100 or more are capped. For example, 120 shows "99" with the plus symbol
        // visible, while 42 shows "42" and hides the symbol.
        if (carNum >= 100) {
            carNumTextView.setText(String.valueOf("99"));
            tvPlusSymbol.setVisibility(View.VISIBLE);
        } else {
            carNumTextView.setText(String.valueOf(carNum));
            tvPlusSymbol.setVisibility(View.GONE);
        }

        // A lone car station hides the badge, overriding the VISIBLE set above.
        if (isCar) {
            carStationNumberLayout.setVisibility(View.GONE);
        } else {
            carStationNumberLayout.setVisibility(View.VISIBLE);
        }

        // The badge is measured with unspecified specs to get its natural width. For example, a
        // 60px badge on a density-2 screen gives (60 - 40) / 2 = 10.
        carStationNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        carNumberLayoutWidth =  (carStationNumberLayout.getMeasuredWidth() - DisplayUtil.dip2px(mContext, 20))/2;
        // Only a single-station marker passes the width on to its CarStation.
        if (isSingleMaker()) {
            this.carStations.get(0).setPartInfoNumberViewWidth(carNumberLayoutWidth);

        }
        return view;
    }

    private Bitmap getViewBitmap(View v) {

        // Wrap-content params (-2) plus unspecified specs let the view size itself. It is then
        // laid out at the origin and drawn into a bitmap of exactly that size. A view measuring
        // zero in either dimension makes Bitmap.createBitmap throw.
        v.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        v.measure(w, h);
        int height = v.getMeasuredHeight();
        int width = v.getMeasuredWidth();


        v.layout(0, 0, width, height);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    /**
     * Redraws the icon for the normal or selected (larger) state. Images are set in layers, each
     * later check overriding the earlier ones: plain, then activity, then a lone station's limited
     * or rest image when it is not open around the clock, then lite, then company.
     */
    public BitmapDescriptor getSelectedMarkerBitmap(boolean hasSelected) {
        View view = View.inflate(mContext, R.layout.car_station_layout, null);
        ImageView carImage = ((ImageView)view.findViewById(R.id.iv_car_icon));
        LinearLayout carStationNumberLayout = (LinearLayout)view.findViewById(R.id.ll_car_station_number_layout);
        carStationNumberLayout.setVisibility(View.VISIBLE);
        if (hasSelected) {
            carImage.setImageResource(R.drawable.marker_car_normal_bigger);
            if (isHasActivityCar()) {
                carImage.setImageResource(R.drawable.marker_car_activity_car_select);
            }
            if (isSingleMaker()) {
                if (carStations.get(0) != null && !carStations.get(0).isOpen24Hours()) {
                    // Inside opening times a part-time station gets the limited image; outside
                    // them it gets the rest image.
                    if (carStations.get(0).isInOpeningTimes()) {
                        if (isHasActivityCar()) {
                            carImage.setImageResource(R.drawable.marker_station_activity_limted_bigger);
                        } else {
                            carImage.setImageResource(R.drawable.marker_station_limted_bigger);
                        }
                    } else {
                        if (isHasActivityCar()) {
                            carImage.setImageResource(R.drawable.marker_station_activity_rest_bigger);
                        } else {
                            carImage.setImageResource(R.drawable.marker_station_rest_bigger);
                        }
                    }
                }
            }
        } else {
            carImage.setImageResource(R.drawable.marker_car_normal);
            if (isHasActivityCar()) {
                carImage.setImageResource(R.drawable.marker_car_activity_car_normal);
            }
            if (isSingleMaker()) {
                if (carStations.get(0) != null && !carStations.get(0).isOpen24Hours()) {
                    if (carStations.get(0).isInOpeningTimes()) {
                        if (isHasActivityCar()) {
                            carImage.setImageResource(R.drawable.marker_station_activity_limted_normal);
                        } else {
                            carImage.setImageResource(R.drawable.marker_station_limted_normal);
                        }
                    } else {
                        if (isHasActivityCar()) {
                            carImage.setImageResource(R.drawable.marker_station_activity_rest_normal);
                        } else {
                            carImage.setImageResource(R.drawable.marker_station_rest_normal);
                        }
                    }
                }
            }
        }

        if (isHasLiteCar()) {
            if (hasSelected) {
                carImage.setImageResource(R.drawable.marker_car_lite_normal_bigger);
                if (isHasActivityCar()) {
                    carImage.setImageResource(R.drawable.marker_car_lite_activity_car_selected);
                }
            } else {
                carImage.setImageResource(R.drawable.marker_car_lite_normal);
                if (isHasActivityCar()) {
                    carImage.setImageResource(R.drawable.marker_car_lite_activity_car_normal);
                }
            }
        }

        if ( isComplayCluster()) {
            if (hasSelected) {
                carImage.setImageResource(R.drawable.marker_car_for_company_normal_bigger);
                if (isHasActivityCar()) {
                    carImage.setImageResource(R.drawable.marker_car_for_company_activity_bigger);
                }
            } else {
                carImage.setImageResource(R.drawable.marker_car_for_company_normal);
                if (isHasActivityCar()) {
                    carImage.setImageResource(R.drawable.marker_car_for_company_activity_normal);
                }
            }
        }

        TextView carNumTextView = (TextView) view.findViewById(R.id.tv_car_number);
        TextView tvPlusSymbol = (TextView) view.findViewById(R.id.tv_plus_symbol);
        // This is the same cap as in getView, but it reads the size field instead of a parameter.
        if (size >= 100) {
            carNumTextView.setText(String.valueOf("99"));
            tvPlusSymbol.setVisibility(View.VISIBLE);
        } else {
            carNumTextView.setText(""+size);
            tvPlusSymbol.setVisibility(View.GONE);
        }


        if (this.isCar) {
            carStationNumberLayout.setVisibility(View.GONE);
        } else {
            carStationNumberLayout.setVisibility(View.VISIBLE);
        }
        // A lone station that is not 24-hour and is outside its opening times also hides the
        // badge, even when it is not a car station.
        if (isSingleMaker()) {
            if (carStations.get(0) != null && !carStations.get(0).isOpen24Hours() && !carStations.get(0).isInOpeningTimes()) {
                carStationNumberLayout.setVisibility(View.GONE);
            }

        }
        carStationNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Recomputed from this freshly inflated badge, overwriting the value left by the last
        // getView call.
        carNumberLayoutWidth =  (carStationNumberLayout.getMeasuredWidth() - DisplayUtil.dip2px(mContext, 20))/2;
        if (isSingleMaker()) {
            this.carStations.get(0).setPartInfoNumberViewWidth(carNumberLayoutWidth);

        }
        return BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
    }

    public boolean isComplayCluster() {
        return this.isComplayCluster;
    }

    public boolean isHasLiteCar() {
        return this.hasLiteCar;
    }

    public boolean isHasActivityCar() {
        return this.hasActivityCar;
    }

    /**
     * Counts markers, not cars. For example, two stations with 3 and 5 cars give 2 here and 8 on
     * the badge.
     */
    public int getSize() {
        return this.includeMarkers != null ? this.includeMarkers.size() : 0;
    }

    public ClusterPoints getClusterPoints() {
        return this.clusterPoints;
    }

    public ArrayList<CarStation> getCarStations() {
        return this.carStations;
    }

    public boolean isSingleMaker() {
        return this.isSingleMaker;
    }

    /**
     * Wraps a builder that includes every member's position, giving the group's full extent rather
     * than the fixed bounds square.
     */
    public class ClusterPoints {

        final LatLngBounds.Builder builder = LatLngBounds.builder();

        public LatLngBounds.Builder getBuilder() {
            return this.builder;
        }


    }
}
