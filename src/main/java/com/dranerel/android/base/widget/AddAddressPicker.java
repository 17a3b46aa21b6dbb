/*
 * Three-column province, city and county picker whose columns are filled from AddrDao, with each
 * child level queried by its parent's id. initData loads all provinces plus the first province's
 * cities and counties. onFinishInflate then binds the three ScrollerNumberPicker columns and wires
 * listeners: picking a province reloads cities and counties, and picking a city reloads counties.
 * Each selection is recorded in currentInfo under "province", "city" and "couny", and zipCode
 * follows the chosen county. setAddress moves the columns to given ids, and it and the listeners
 * set infoReady after updating the selection.
 */
package com.dranerel.android.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.android.module.addr.dao.AddrDao;
import com.dranerel.lib.module.addr.bean.AddrDaoBean;

import java.util.ArrayList;
import java.util.HashMap;
import com.dranerel.framework.widget.view.ScrollerNumberPicker;

/**
 * 重写一个修改地址用的归属地选择器
 */
@SuppressLint("NewApi")
public class AddAddressPicker extends LinearLayout {

	/**
	 * Each list is index-aligned with its names list and with the picker column that shows it, so
	 * a picked column index looks up its bean here.
	 */
	private ArrayList<AddrDaoBean> provinces, cities, counties, towns;

	private ArrayList<String> provinceNames, cityNames, countyNames, townNames;

	private ScrollerNumberPicker provincePicker, cityPicker, countyPicker;
	/**
	 * False until setAddress or a selection listener has finished recording a selection; read
	 * through isReady.
	 */
	private boolean infoReady = false;

	public AddAddressPicker(Context context) {
		super(context);
	}

	public AddAddressPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onFinishInflate and setAddress write into this map, so it must exist before inflation
		// finishes.
		currentInfo = new HashMap<String, ArrayList<String>>();
		initData();
	}

	public AddAddressPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		currentInfo = new HashMap<String, ArrayList<String>>();
		initData();
	}

	/**
	 * Preloads only the first chain of entries, so the columns show a consistent default before
	 * any selection: all provinces, the cities of provinces[0] and the counties of cities[0]. A
	 * query failure is logged and leaves the later lists null.
	 */
	private void initData() {
		try {
			provinces = AddrDao.queryProvinces();
			if (provinces != null) {
				provinceNames = toNameList(provinces);
			}
			if (provinces != null && provinces.size() > 0) {
				cities = AddrDao.queryByParentId(provinces.get(0).getId());
				cityNames = toNameList(cities);
			}

			if (cities != null && cities.size() > 0) {
				counties = AddrDao.queryByParentId(cities.get(0).getId());
				countyNames = toNameList(counties);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names are added in the same order as the beans, so a column index maps back to its bean.
	 */
	private ArrayList<String> toNameList(ArrayList<AddrDaoBean> list) {
		ArrayList<String> ToList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			ToList.add(list.get(i).getName());
		}
		return ToList;
	}

	/**
	 * Selects the given province, city and county ids, falling back to the first province or city
	 * when an id is null or empty. It calls selectProvince and its siblings, which use the picker
	 * columns, so call it only after onFinishInflate has bound them. An id that matches nothing
	 * leaves that column at index 0; e.g. an unknown city id selects and records cities[0].
	 */
	public void setAddress(String mReceiveProvinceId, String mReceivecity_id,
			String mReceivecounyid) {

		try {
			// 如果没有，默认设置省市
			if (null == mReceiveProvinceId || mReceiveProvinceId.equals("")) {
				provinces = AddrDao.queryProvinces();// 找到第一个省
				if (provinces != null && provinces.size() > 0)
					mReceiveProvinceId = provinces.get(0).getId();
			}
			int currentProvinceId = 0;
			if (provinces != null) {
				// 选择获取省信息
				currentProvinceId = selectProvince(mReceiveProvinceId);
				// 设定当前
				setCurrentInfo(provinces.get(currentProvinceId).getName(),
						provinces.get(currentProvinceId).getId(), "province",
						currentInfo);
			}
			int currentCityId = 0;
			if (provinces != null && provinces.size() > 0) {
				// Cities are queried for the chosen province id here, and selectCity queries them
				// again and replaces this list.
				cities = AddrDao.queryByParentId(mReceiveProvinceId);
				// 未指定市时，默认取第一个市
				if (null == mReceivecity_id || mReceivecity_id.equals("")) {
					if (cities != null && cities.size() > 0) {
						mReceivecity_id = cities.get(0).getId();
					}
				}
				// 选择市信息
				currentCityId = selectCity(mReceiveProvinceId, mReceivecity_id);
				// 设定地址
				setCurrentInfo(cities.get(currentCityId).getName(), cities
						.get(currentCityId).getId(), "city", currentInfo);
			}
			int currentCounyId = 0;
			if (cities != null && cities.size() > 0) {

				counties = AddrDao.queryByParentId(mReceivecity_id);

				if (counties == null || counties.size() == 0) {
					// Appends a placeholder with id and name " " that carries the city's zip. With
					// no counties, only the placeholder is shown.
					AddrDaoBean placeholder = new AddrDaoBean();
					placeholder.setId(" ");
					placeholder.setName(" ");
					placeholder.setParentId(cities.get(currentCityId).getId());
					placeholder.setPath(" ");
					placeholder.setZip(cities.get(currentCityId).getZip());
					counties.add(placeholder);
					// The incoming county id is replaced with the placeholder's, so selectCounty
					// lands on index 0.
					mReceivecounyid = counties.get(0).getId();
				}
				currentCounyId = selectCounty(mReceivecounyid);
				setCurrentInfo(counties.get(currentCounyId).getName(),
						counties.get(currentCounyId).getId(), "couny",
						currentInfo);
				// zipCode comes from the selected county, or from the city when the placeholder
				// was added.
				zipCode = counties.get(currentCounyId).getZip();
			}
			infoReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param provinceId
	 *            设置当前选省市的值
	 */
	public int selectProvince(String provinceId) {
		// Rebuilds provinceNames, pushes them into the column and returns the index of the
		// matching id. If no id matches it returns 0, and if several match the last one wins. With
		// a null or empty list the column is left unchanged.
		int index=0;
		provinceNames = new ArrayList<String>();
		if(provinces!=null&&provinces.size()>0){
			for(int j=0;j<provinces.size();j++){
				AddrDaoBean bean=provinces.get(j);
				provinceNames.add(bean.getName());
				if(bean.getId().equals(provinceId))
					index=j;
			}
			provincePicker.setData(provinceNames);
			provincePicker.setDefault(index);
		}
		return index;
	}

	/**
	 * @param provinceId
	 *            设置当前选择的市，因为与省有联系，所以加入了provinceId
	 */
	public int selectCity(String provinceId, String cityId) {
		int index=0;
		// Unlike selectProvince, this reloads its own list from AddrDao, so afterwards cities
		// always belong to provinceId.
		cities = AddrDao.queryByParentId(provinceId);
		cityNames = new ArrayList<String>();
		if(cities!=null&&cities.size()>0){
			for(int i=0;i<cities.size();i++){
				AddrDaoBean bean=cities.get(i);
				cityNames.add(bean.getName());
				if(bean.getId().equals(cityId))
					index=i;
			}
			cityPicker.setData(cityNames);
			cityPicker.setDefault(index);
		}
		return index;
	}

	/**
	 * @param countryId
	 *            设置当前选择的县/区
	 */
	public int selectCounty(String countryId) {
		// Works on whatever counties currently holds; setAddress loads the chosen city's counties
		// first.
		int index=0;
		countyNames = new ArrayList<String>();
		if(counties!=null&&counties.size()>0){
			for(int i=0;i<counties.size();i++){
				AddrDaoBean bean=counties.get(i);
				countyNames.add(bean.getName());
				if(bean.getId().equals(countryId))
					index=i;
			}
			countyPicker.setData(countyNames);
			countyPicker.setDefault(index);
		}
		return index;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		try {
			// The three columns are children of this layout, so they can be found by id only after
			// this inflate call.
			LayoutInflater.from(getContext()).inflate(
					R.layout.weidget_address_single_picker, this);

			cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
			cityPicker.setData(cityNames);
			cityPicker.setDefault(0);

			if (null != cities && cities.size() > 0) {
				setCurrentInfo(cities.get(0).getName(), cities.get(0).getId(),
						"city", currentInfo);
				try {
					// The try guards against counties being null or empty while the first city is
					// the default selection.
					zipCode = counties.get(0).getZip();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

				@Override
				public void selecting(int id, String text) {
				}

				@Override
				public void endSelect(int id, String text) {
					// id is the picked column index, which is valid here because cityNames was
					// built in the same order as cities.
					AddrDaoBean city = cities.get(id);
					counties = AddrDao.queryByParentId(city.getId());

					// 如果 counties 为空，set默认的
					if (null == counties || counties.size() == 0) {
						AddrDaoBean placeholder = new AddrDaoBean();
						placeholder.setId(" ");
						placeholder.setName(" ");
						placeholder.setParentId(city.getId());
						placeholder.setPath(" ");
						placeholder.setZip(city.getZip());
						counties.add(placeholder);
					}

					countyNames = new ArrayList<String>();
					if(counties!=null&&counties.size()>0){
						for(int i=0;i<counties.size();i++){
							countyNames.add(counties.get(i).getName());
						}
					}
					currentInfo.remove("city");
					setCurrentInfo(cities.get(id).getName(),
							cities.get(id).getId(), "city", currentInfo);

					countyPicker.setData(countyNames);
					// The county column resets to its first entry, so currentInfo and zipCode
					// below are taken from counties[0] to match.
					countyPicker.setDefault(0);

					currentInfo.remove("couny");
					if(counties!=null&&counties.size()>0){
						// 设定默认值
						setCurrentInfo(counties.get(0).getName(),
								counties.get(0).getId(), "couny", currentInfo);
						try {
							zipCode = counties.get(0).getZip();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					infoReady = true;
				}

			});

			// The city listener above reads countyPicker only when a selection ends, by which time
			// this line has run.
			countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
			countyPicker.setData(countyNames);
			countyPicker.setDefault(0);
			
			if(counties!=null&&counties.size()>0){
				// 设定默认值
				setCurrentInfo(counties.get(0).getName(), counties.get(0)
						.getId(), "couny", currentInfo);
			}
			countyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void selecting(int id, String text) {
				}

				@Override
				public void endSelect(int id, String text) {
					currentInfo.remove("couny");
					if(counties!=null&&counties.size()>0){
						setCurrentInfo(counties.get(id).getName(), counties.get(id)
								.getId(), "couny", currentInfo);
						try {
							zipCode = counties.get(id).getZip();
						} catch (Exception e) {
							e.printStackTrace();
						}
						infoReady = true;
					}
				}
			});

			provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
			provincePicker.setData(provinceNames);
			provincePicker.setDefault(0);
			if(provinces!=null&&provinces.size()>0){
				// 设定默认值
				setCurrentInfo(provinces.get(0).getName(), provinces.get(0)
						.getId(), "province", currentInfo);
			}
			provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void selecting(int id, String text) {
				}

				// 省
				@Override
				public void endSelect(int id, String text) {
					// Picking a province cascades: cities reload for it, the city column resets to
					// the first city, counties reload for that city and the county column resets
					// too. Each level is recorded in currentInfo.
					AddrDaoBean province = provinces.get(id);
					currentInfo.remove("province");

					// 设定当前
					setCurrentInfo(province.getName(), province.getId(), "province",
							currentInfo);

					cities = AddrDao.queryByParentId(province.getId());

					cityNames = new ArrayList<String>();
					for (int i = 0; i < cities.size(); i++) {
						cityNames.add(cities.get(i).getName());
					}
					cityPicker.setData(cityNames);
					cityPicker.setDefault(0);

					currentInfo.remove("city");

					if(cities!=null&&cities.size()>0){
						setCurrentInfo(cities.get(0).getName(), cities.get(0)
								.getId(), "city", currentInfo);

						AddrDaoBean firstCity = cities.get(0);
						counties = AddrDao.queryByParentId(firstCity.getId());
					} else {
						// A province with no cities leaves an empty county column and no "couny"
						// entry.
						counties = new ArrayList<AddrDaoBean>();
					}

					countyNames = new ArrayList<String>();
					for (int i = 0; i < counties.size(); i++) {
						countyNames.add(counties.get(i).getName());
					}
					countyPicker.setData(countyNames);
					countyPicker.setDefault(0);

					currentInfo.remove("couny");
					if(counties!=null&&counties.size()>0){
						// Only this path stores the county with a third element, its zip, so
						// "couny" holds two or three strings depending on how it was last set.
						setCurrentInfo(counties.get(0).getName(), counties.get(0)
								.getId(), "couny", currentInfo, counties.get(0)
								.getZip());
						try {
							zipCode = counties.get(0).getZip();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					infoReady = true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Returns the live map that setAddress and the listeners keep updating.
	 */
	public HashMap<String, ArrayList<String>> getCurrentInfo() {
		return currentInfo;
	}

	public String getCityZip() {
		return zipCode;
	}

	private String zipCode;
	private HashMap<String, ArrayList<String>> currentInfo;

	public boolean isReady() {
		return infoReady;
	}

	/**
	 * Any earlier value under the same region key is replaced, so each level holds only the latest
	 * selection.
	 */
	public void setCurrentInfo(String name, String id, String region,
			HashMap<String, ArrayList<String>> currentInfo) {
		ArrayList<String> currentTempInfo = new ArrayList<String>();
		currentTempInfo.add(name);
		currentTempInfo.add(id);
		currentInfo.put(region, currentTempInfo);
	}

	public void setCurrentInfo(String name, String id, String region,
			HashMap<String, ArrayList<String>> currentInfo, String zip) {
		ArrayList<String> currentTempInfo = new ArrayList<String>();
		currentTempInfo.add(name);
		currentTempInfo.add(id);
		currentTempInfo.add(zip);
		currentInfo.put(region, currentTempInfo);
	}

}
