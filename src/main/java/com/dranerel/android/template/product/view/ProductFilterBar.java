/*
 * Drives a tab bar with two sort tabs and a filter tab, and turns taps into a sort key and a
 * filter key. The filter tab opens a dropdown with three scope choices. The constructor looks up
 * every view by id in the given activity, so that activity's content view must already hold these
 * ids. Each tap on a sort tab or dropdown item goes through onClick, which updates colors,
 * drawables and the key fields, logs an event, then hands both keys to the listener. A tap on the
 * filter tab itself only opens or closes the dropdown and notifies no one, and resetToDefault also
 * leaves the listener uncalled.
 */
package com.dranerel.android.template.product.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterBar implements View.OnClickListener {
    public static final String SORT_DATE = "DATE";
    public static final String FILTER_ALL = "ALL";

    private FrameLayout salesTab;
    private TextView salesText;
    private View salesLine;

    private FrameLayout priceTab;
    private TextView priceText;
    private View priceLine;

    private FrameLayout filterTab;
    private TextView filterText;
    private View filterLine;
    private ImageView filterArrow;
    private LinearLayout filterDropdown;

    private TextView selfItemText;
    private TextView overseaItemText;
    private TextView allItemText;

    /**
     * Index 0 of each array is the default key, and onClick and resetToDefault pick keys by index,
     * so reordering these arrays changes which key each tap sends.
     */
    private String[] sortKeys = {"DATE", "PRICEUP", "PRICEDOWN"};
    private String[] filterKeys = {"ALL", "PRIVATE", "OVERSEAS"};
    /**
     * The current keys are kept across taps, so the listener always receives both even when a tap
     * changed only one of them.
     */
    private String sortKey = SORT_DATE;
    private String filterKey = FILTER_ALL;

    private Activity activity;

    /**
     * These parallel lists pair each sort tab's label with its underline at the same index. The
     * filter tab is not in them, so selecting a sort tab never touches the filter tab's highlight.
     */
    private List<TextView> tabTexts;
    private List<View> tabLines;

    /**
     * filterExpanded tracks whether the dropdown is showing. priceAscending records the last price
     * direction so that the next price tap can flip it.
     */
    private boolean filterExpanded;
    private boolean priceAscending;

    private OnFilterChangeListener listener;

    public static interface OnFilterChangeListener {
        public void onFilterChanged(String sortKey, String filterKey);
    }

    public ProductFilterBar(Activity activity) {
        this.activity = activity;
        initViews(activity);
    }

    private void initViews(Activity activity) {
        salesTab = (FrameLayout) activity.findViewById(R.id.tabSalesFL);
        salesText = (TextView) activity.findViewById(R.id.tabSalesTV);
        salesLine = activity.findViewById(R.id.tabSalesLine);

        priceTab = (FrameLayout) activity.findViewById(R.id.tabPriceFL);
        priceText = (TextView) activity.findViewById(R.id.tabPriceTV);
        priceLine = activity.findViewById(R.id.tabPriceLine);

        filterTab = (FrameLayout) activity.findViewById(R.id.tabFilterFL);
        filterText = (TextView) activity.findViewById(R.id.tabFilterTV);
        filterLine = activity.findViewById(R.id.tabFilterLine);
        filterArrow = (ImageView) activity.findViewById(R.id.filterArrowIV);
        filterDropdown = (LinearLayout) activity.findViewById(R.id.filterDownLL);
        selfItemText = (TextView) activity.findViewById(R.id.filterItemSelfTV);
        overseaItemText = (TextView) activity.findViewById(R.id.filterItemOverseaTV);
        allItemText = (TextView) activity.findViewById(R.id.filterItemAllTV);
        ViewGroup.LayoutParams lp = filterDropdown.getLayoutParams();
        // The dropdown is one third of the screen width, using integer division; for example, a
        // 1080 px screen gives 360 px.
        lp.width = AppInfo.getScreenWidth(activity) / 3;
        filterDropdown.setLayoutParams(lp);
        tabTexts = new ArrayList<>();
        tabLines = new ArrayList<>();
        tabTexts.add(salesText);
        tabTexts.add(priceText);
        tabLines.add(salesLine);
        tabLines.add(priceLine);

        // The two sort tabs and the three dropdown items share onClick, which tells them apart by
        // view id.
        salesTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        selfItemText.setOnClickListener(this);
        overseaItemText.setOnClickListener(this);
        allItemText.setOnClickListener(this);
        // This tap only opens or closes the dropdown. Closing goes through setDropdownVisible,
        // which also clears filterExpanded.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterExpanded) {
                    setDropdownVisible(View.VISIBLE);
                    filterExpanded = true;
                } else {
                    setDropdownVisible(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case logs an event id made of "11006.3." plus a fixed number: 1 for sales, 2 for
        // price up, 3 for price down, 4 for all, 5 for self and 6 for oversea.
        switch (v.getId()) {
            case R.id.tabSalesFL:
                selectTab(salesText);
                setDropdownVisible(View.GONE);
                // Leaving the price sort resets its icon and direction, so the next price tap
                // starts ascending again.
                resetPriceSort();
                sortKey = sortKeys[0];
                Report.getInstance().reportEvent(String.format("11006.3.%d", 1), AppPrefs.getUin());
                break;
            case R.id.tabPriceFL:
                selectTab(priceText);
                setDropdownVisible(View.GONE);
                // Price taps alternate: the first sends PRICEUP with the ascending icon, the next
                // sends PRICEDOWN with the descending icon, and the one after goes back up.
                if (!priceAscending) {
                    sortKey = sortKeys[1];
                    priceAscending = true;
                    priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_asc, 0);
                    Report.getInstance().reportEvent(String.format("11006.3.%d", 2), AppPrefs.getUin());
                } else {
                    sortKey = sortKeys[2];
                    priceAscending = false;
                    priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_desc, 0);
                    Report.getInstance().reportEvent(String.format("11006.3.%d", 3), AppPrefs.getUin());
                }
                break;
            case R.id.filterItemSelfTV:
                // Every dropdown choice, ALL included, highlights the filter tab label and marks
                // exactly one of the three items.
                setItemTextColor(filterText, true);
                setItemTextColor(allItemText, false);
                setItemTextColor(selfItemText, true);
                setItemTextColor(overseaItemText, false);
                setDropdownVisible(View.GONE);
                setFilterArrowSelected(true);
                filterKey = filterKeys[1];
                Report.getInstance().reportEvent(String.format("11006.3.%d", 5), AppPrefs.getUin());
                break;
            case R.id.filterItemOverseaTV:
                setItemTextColor(filterText, true);
                setItemTextColor(allItemText, false);
                setItemTextColor(selfItemText, false);
                setItemTextColor(overseaItemText, true);
                setDropdownVisible(View.GONE);
                setFilterArrowSelected(true);
                filterKey = filterKeys[2];
                Report.getInstance().reportEvent(String.format("11006.3.%d", 6), AppPrefs.getUin());
                break;
            case R.id.filterItemAllTV:
                setItemTextColor(filterText, true);
                setItemTextColor(allItemText, true);
                setItemTextColor(selfItemText, false);
                setItemTextColor(overseaItemText, false);
                setDropdownVisible(View.GONE);
                setFilterArrowSelected(true);
                filterKey = filterKeys[0];
                Report.getInstance().reportEvent(String.format("11006.3.%d", 4), AppPrefs.getUin());
                break;
        }
        // This runs after every handled tap, even one that leaves both keys unchanged, such as
        // tapping sales twice.
        if (listener != null) {
            listener.onFilterChanged(sortKey, filterKey);
        }
    }

    /**
     * This puts back the neutral price icon and clears the direction. It does not change sortKey;
     * callers set that themselves.
     */
    private void resetPriceSort() {
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_default, 0);
        priceAscending = false;
    }

    /**
     * Every call site in this class passes true, so after any filter choice or reset the filter
     * label shows the selected icon.
     */
    private void setFilterArrowSelected(boolean selected) {
        if (selected) {
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_filtrate_selected, 0);
        } else {
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_filtrate_default, 0);
        }
    }

    /**
     * Checked text uses base_color_BC3 and unchecked text uses white. It is used both for the
     * filter tab label and for the dropdown items.
     */
    private void setItemTextColor(TextView textView, boolean checked) {
        if (checked) {
            textView.setTextColor(activity.getResources().getColor(R.color.base_color_BC3));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * The arrow and the dropdown are shown or hidden together. Only GONE clears filterExpanded; a
     * caller that shows the dropdown must set the flag itself.
     */
    private void setDropdownVisible(int visible) {
        filterArrow.setVisibility(visible);
        filterDropdown.setVisibility(visible);
        if (visible == View.GONE) {
            filterExpanded = false;
        }
    }

    /**
     * A selected tab gets base_color_BC3 text and a visible underline; an unselected tab gets
     * base_color_BC5 text and no underline.
     */
    private void setTabSelected(TextView tab, View tabLine, boolean selected) {
        if (selected) {
            tab.setTextColor(activity.getResources().getColor(R.color.base_color_BC3));
            tabLine.setVisibility(View.VISIBLE);
        } else {
            tab.setTextColor(activity.getResources().getColor(R.color.base_color_BC5));
            tabLine.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs are matched by reference, so passing a TextView that is not in tabTexts deselects every
     * sort tab.
     */
    private void selectTab(TextView tabText) {
        for (int i = 0; i < tabTexts.size(); i++) {
            if (tabText == tabTexts.get(i)) {
                setTabSelected(tabTexts.get(i), tabLines.get(i), true);
            } else {
                setTabSelected(tabTexts.get(i), tabLines.get(i), false);
            }
        }
    }

    public void setFilterListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This restores sort by date and the ALL filter with the matching colors and icons, and closes
     * the dropdown. It does not call the listener, so any reload has to be started by the caller.
     */
    public void resetToDefault() {
        selectTab(salesText);
        setDropdownVisible(View.GONE);
        resetPriceSort();
        sortKey = sortKeys[0];

        setItemTextColor(filterText, true);
        setItemTextColor(allItemText, true);
        setItemTextColor(selfItemText, false);
        setItemTextColor(overseaItemText, false);
        setFilterArrowSelected(true);
        filterKey = filterKeys[0];
    }
}
