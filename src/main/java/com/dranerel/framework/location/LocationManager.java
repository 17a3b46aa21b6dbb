/*
 * Wraps a Baidu LocationClient that is built and configured in the constructor, then started and
 * stopped by the caller, and reports one address per start. The inner receiver turns each fix into
 * an AddressInfo with province, city and district, or null on failure. It passes the result to the
 * AddressListener and then stops the client.
 */
package com.dranerel.framework.location;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {

    private static final long TIMEOUT_MS = 600000;
    private static final float MIN_DISTANCE = 10000;

    private Context context;
    private AddressListener callback;

    /**
     * configure runs here, so start and stop can be called right after construction. callback may
     * be null, in which case results are dropped.
     */
    public LocationManager(Context context, AddressListener callback) {
        this.context = context;
        this.callback = callback;
        configure();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public LocationClient client = null;
    /**
     * Field initializers run before the constructor body, so this is set by the time configure
     * registers it.
     */
    public BDLocationListener listener = new LocationReceiver();

    private void configure() {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式为省电模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标
        // With a 1000 ms span the client would keep reporting, but the receiver stops it after the
        // first result.
        option.setScanSpan(1000);// 定位请求间隔1000毫秒
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        /** 配置百度定位参数  */
        client.setLocOption(option);
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位成功
            if (location.getLocType() == 61 || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // Location type 61 or a network fix counts as success, and only then is the
                // address read.
                if (callback != null) callback.onAddressResult(new AddressInfo(location.getAddress()));
            } else {
                if (callback != null) callback.onAddressResult(null);
            }
            // One result answers a request, whether successful or not.
            stop();
        }
    }

    public class AddressInfo {
        public String province;
        public String city;
        public String county;

        /**
         * County is taken from the address's district field.
         */
        public AddressInfo(Address address) {
            province = address.province;
            city = address.city;
            county = address.district;
        }

        @Override
        public String toString() {
            return "AddressInfo{" +
                    "province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", couny='" + county + '\'' +
                    '}';
        }
    }

    public interface AddressListener {
        void onAddressResult(AddressInfo address);
    }
}
