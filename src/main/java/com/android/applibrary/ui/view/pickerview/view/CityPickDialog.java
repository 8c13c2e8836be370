package com.android.applibrary.ui.view.pickerview.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.android.applibrary.R;
import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bottom dialog with linked province / city / district wheels. The areas come from the string
 * array lib_city_area, one province per item: "province|city|city=district,district|...".
 * "确定" reports the chosen area as one string (province, city and district, the province left
 * out when it is the city itself); closing the picker reports onDismiss, and the caller dismisses
 * this dialog.
 */
public class CityPickDialog extends BaseDialog {
    private final ArrayList<String> provinces = new ArrayList<>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    private OptionsPickerView<String> pickerView;
    private CityPickListener listener;

    public CityPickDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // cities.get(p) and districts.get(p) stay parallel, one entry per city. A city without "="
        // gets an empty district list.
        for (String province : context.getResources().getStringArray(R.array.lib_city_area)) {
            String[] parts = province.split("\\|");
            provinces.add(parts[0]);
            ArrayList<String> provinceCities = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceDistricts = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] city = parts[i].split("=");
                provinceCities.add(city[0]);
                provinceDistricts.add(city.length > 1 ? new ArrayList<>(Arrays.asList(city[1].split(","))) : new ArrayList<String>());
            }
            cities.add(provinceCities);
            districts.add(provinceDistricts);
        }
        // This runs only after all lists are filled, because initView hands them to the picker.
        initView();
    }

    private void initView() {
        FrameLayout view = new FrameLayout(context);
        setContentView(view);
        pickerView = new OptionsPickerView<>(getContext(), view);
        pickerView.setPicker(provinces, cities, districts, true);
        pickerView.setTitle("选择地区");
        // The picker is shown here, but the dialog itself is shown by the caller.
        pickerView.show();
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.onChoose(getArea(options1, option2, options3));
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (listener != null) {
                    listener.onDismiss(o);
                }
            }
        });
    }

    private String getArea(int province, int city, int district) {
        String provinceName = provinces.get(province);
        String cityName = cities.get(province).get(city);
        ArrayList<String> cityDistricts = districts.get(province).get(city);
        // Parts are joined with no separator. When the province and city names are exactly equal,
        // only the city is used.
        String area = provinceName.equals(cityName) ? cityName : provinceName + cityName;
        // A district index past the list, for example for a city with no districts, adds no
        // district part.
        return district < cityDistricts.size() ? area + cityDistricts.get(district) : area;
    }

    private static boolean sameName(String a, String b) {
        // One trailing "市" is ignored on each side, so "X市" matches "X". null never matches.
        return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    /**
     * Preselects the wheels at the given city (e.g. the last located one) and its district; a name
     * that is not in the list leaves that wheel unchanged.
     */
    public void setCurrentCity(String city, String district) {
        // The first matching city in province order wins. An unknown or null district selects that
        // city's first district.
        for (int p = 0; p < provinces.size(); p++) {
            int c = 0;
            while (c < cities.get(p).size() && !sameName(cities.get(p).get(c), city)) {
                c++;
            }
            if (c < cities.get(p).size()) {
                int d = districts.get(p).get(c).indexOf(district);
                pickerView.setSelectOptions(p, c, Math.max(d, 0));
                return;
            }
        }
    }

    public void setListener(CityPickListener listener) {
        this.listener = listener;
    }

    public interface CityPickListener {
        void onChoose(String city);

        void onDismiss(Object object);
    }
}
