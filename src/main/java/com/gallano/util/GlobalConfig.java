/*
 * Holds app-wide state in one lazily created instance: device identity, app version, screen
 * metrics, network type, the shared request cookie, channel name and platform, and the position in
 * a channel list. init(Context) fills most of it once; before that getResources throws,
 * getDeviceID has no ID, and getContactNum, getNetworkType and getUpdateClientFile return empty or
 * "UNKNOWN" defaults. initChannelList splits a list around a position, and adjustChannelList then
 * moves one channel at a time between preChannelList, currentChannel and nextChannelList.
 */
package com.gallano.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.gallano.DeviceType;
import com.gallano.RequestParams;
import com.gallano.channel.Channel;
import com.gallano.login.LoginInfo;
import com.gallano.net.NetworkType;
import com.gallano.tv.R;
import com.gallano.update.UpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GlobalConfig
{
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    public static final int REQUEST_CYCLE_TIME = 24 * 3600 * 1000;
    /**
     * Static, and set before any other init work, so every later init call returns at once.
     */
    private static boolean isInit = false;
    private static GlobalConfig mInstance = null;
    public static DeviceType VERSIONTYPE = DeviceType.TV;
    private Context mApplicationContext;
    private String userAgent;
    private String curVersion;
    /**
     * Created in the constructor and returned as this same object by getGlobalCookie; init seeds
     * it from stored cookie values.
     */
    private RequestParams mCookie;
    private UUID deviceID;
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;
    private int screenDensityDpi;
    private NetworkType network;
    private boolean isPlaying;
    private boolean enable_iomx;
    private int versionCode;

    private ApplicationInfo appInfo;
    /**
     * Fallback types in getTypeByCid when cidTypes has no entry: defaultForbidType for a selected
     * cid, defaultNoForbidType otherwise.
     */
    public int defaultForbidType;
    public int defaultNoForbidType;
    public HashMap cidTypes;

    private String preTabTag;
    private LoginInfo userInfo;
    /**
     * Null until init or getChannelName reads the channel meta-data; both may set platform to
     * "android_gp".
     */
    private String channelName;
    private String platform;
    private String phoneNumber;
    /**
     * preChannelList holds the channels before currentChannel with the nearest one last;
     * nextChannelList holds those after it with the nearest one first.
     */
    private List preChannelList;
    private List nextChannelList;
    private Channel currentChannel;
    private Boolean isChinese;
    private int screenSize;
    private UpdateInfo updater;

    private GlobalConfig()
    {
        this.curVersion = "0";
        this.isPlaying = false;
        this.enable_iomx = false;
        this.versionCode = 0;
        this.defaultForbidType = 0;
        this.defaultNoForbidType = 1;
        this.cidTypes = new HashMap();
        this.preTabTag = "recommend";
        this.userInfo = null;
        this.channelName = null;
        this.platform = null;
        this.phoneNumber = "";
        this.preChannelList = new LinkedList();
        this.nextChannelList = new LinkedList();
        this.currentChannel = null;
        this.isChinese = null;
        this.screenSize = 0;
        this.updater = null;
        this.mCookie = new RequestParams();
    }

    private void initScreenParam(DisplayMetrics metrics)
    {
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.screenDensity = metrics.density;
        this.screenDensityDpi = metrics.densityDpi;
    }

    public static GlobalConfig instance()
    {
        if (mInstance == null)
            mInstance = new GlobalConfig();
        return mInstance;
    }

    /**
     * Steps one channel and returns true, or returns false with nothing changed when the list on
     * that side is empty. Going next, current is appended to preChannelList and the head of
     * nextChannelList becomes current; going back is the mirror image. E.g. pre [A,B], current C,
     * next [D,E]: toNext gives pre [A,B,C], current D, next [E].
     */
    public boolean adjustChannelList(boolean toNext)
    {
        boolean reslut;
        if ((toNext ? nextChannelList : preChannelList).size() <= 0)
        {
            reslut = false;
        }
        else
        {
            if (toNext)
            {
                if (currentChannel != null)
                    preChannelList.add(currentChannel);

                currentChannel = ((Channel) nextChannelList.remove(0));
            }
            else
            {
                // Inserting at index 0 keeps nextChannelList nearest-first, matching remove(0)
                // when going forward.
                if (currentChannel != null)
                    nextChannelList.add(0, currentChannel);

                currentChannel = ((Channel) preChannelList.remove(preChannelList.size() - 1));
            }
            reslut = true;
        }
        return reslut;
    }

    public boolean enableIomx()
    {
        return this.enable_iomx;
    }

    public NetworkType getActiveNetworkType()
    {
        return this.network;
    }

    public Context getApplicationContext()
    {
        return this.mApplicationContext;
    }

    /**
     * The result is cached after the first non-null lookup. It returns null until init has stored
     * an application context. GET_META_DATA requests the manifest meta-data. If the channel appears in
     * the qd_config array, platform is set to "android_gp". Lookup failures are swallowed.
     */
    public String getChannelName()
    {
        String[] arr = null;
        if (this.channelName != null)
            return this.channelName;
        if (this.mApplicationContext == null)
            return null;
        try
        {
            this.appInfo = this.mApplicationContext.getPackageManager().getApplicationInfo(this.mApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception localException1)
        {
        }
        if ((this.appInfo != null) && (this.appInfo.metaData != null) && (this.appInfo.metaData.containsKey("BaiduMobAd_CHANNEL")))
            try
            {
                if (this.appInfo.metaData != null)
                    this.channelName = String.valueOf(this.appInfo.metaData.getString("BaiduMobAd_CHANNEL"));
                arr = this.mApplicationContext.getResources().getStringArray(R.array.qd_config);
            } catch (Exception e) {
                // If reading qd_config fails, the channel name already read is returned and
                // platform is left as it was.
                return this.channelName;
            }

        // arr is still null when the channel key is absent, so channelName stays null and the next
        // call repeats the lookup.
        if (arr == null) return this.channelName;

        int len = arr.length;
        int i = 0;
        String config;
        // The first matching entry sets platform, which then wins over the VERSIONTYPE default in
        // getPlatform.
        while (i < len)
        {
            config = arr[i];
            if (config.equals(this.channelName))
            {
                this.platform = "android_gp";
                break;
            }
            i++;
        }
        return this.channelName;
    }

    public String getClientVersion()
    {
        return this.curVersion;
    }

    public int getClientVersionCode()
    {
        return this.versionCode;
    }

    /**
     * Returns "" before init or when no number was read; init reads the line number only while no
     * device ID is stored.
     */
    public String getContactNum()
    {

        String contactNum = "";

        if (!isInit) return contactNum;

        contactNum = this.phoneNumber != null ? this.phoneNumber : contactNum;

        return contactNum;
    }

    public Channel getCurrentChannel()
    {
        return this.currentChannel;
    }

    public String getDeviceID()
    {
        return this.deviceID.toString();
    }

    public RequestParams getGlobalCookie()
    {
        return this.mCookie;
    }

    /**
     * Maps the telephony radio type to a name for the listed cases; before init it returns
     * "UNKNOWN" without touching the context.
     */
    public String getNetworkType()
    {
        String netType = "UNKNOWN";
        if (!isInit) return netType;

        int type = ((TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();

        switch (type)
        {
        case TelephonyManager.NETWORK_TYPE_EDGE:
            netType = "EDGE";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            netType = "EVDO_0";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            netType = "EVDO_A";
            break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            netType = "GPRS";
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            netType = "HSUPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            netType = "HSPA";
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            netType = "UMTS";
            break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            netType = "1xRTT";
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            netType = "CDMA";
            break;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        default:
            // NETWORK_TYPE_UNKNOWN and any type not listed above, LTE included, take their name
            // from AppUtil.getNetworkTypeName.
            netType = AppUtil.getNetworkTypeName(mApplicationContext);
        }

        return netType;
    }

    public List getNextChannelList()
    {
        return this.nextChannelList;
    }

    /**
     * A value from setPlatform or a qd_config match is returned as is; otherwise the VERSIONTYPE
     * name is stored on first call and later VERSIONTYPE changes don't reach it.
     */
    public String getPlatform()
    {
        if (this.platform == null)
            this.platform = GlobalConfig.VERSIONTYPE.getPlatformName();
        return this.platform;
    }

    public List getPreChannelList()
    {
        return this.preChannelList;
    }

    public String getPreTabTag()
    {
        return this.preTabTag;
    }

    public Resources getResources()
    {
        if (!isInit)
            throw new IllegalStateException();
        return this.mApplicationContext.getResources();
    }

    public float getScreenDensity()
    {
        return this.screenDensity;
    }

    public int getScreenDensityDpi()
    {
        return this.screenDensityDpi;
    }

    public int getScreenHeight()
    {
        return this.screenHeight;
    }

    /**
     * Diagonal in pixels divided by densityDpi, rounded, as an approximate size in inches, cached
     * once non-zero. E.g. 1920×1080 at 320 dpi: sqrt(3,686,400 + 1,166,400) ≈ 2202.9, / 320 ≈
     * 6.88, giving 7. Before init, 0.0 / 0 is NaN, Math.round gives 0, and it recomputes next
     * call.
     */
    public int getScreenSize()
    {
        if (this.screenSize == 0)
        {
            int density = getScreenDensityDpi();
            int screenWidth = getScreenWidth();
            int screenHeith = getScreenHeight();
            double screenSize = Math.pow(screenWidth, 2.0D) + Math.pow(screenHeith, 2.0D);
            screenSize = Math.sqrt(screenSize);
            this.screenSize = (int) Math.round(screenSize / density);
        }

        return this.screenSize;
    }

    public int getScreenWidth()
    {
        return this.screenWidth;
    }

    /**
     * A type stored in cidTypes for the cid wins; otherwise selected picks defaultForbidType. Any
     * exception, such as a null selected or a non-Integer or null map value, is swallowed and
     * defaultNoForbidType returned.
     */
    public int getTypeByCid(String cid, Boolean selected)
    {
        int cidType = this.defaultNoForbidType;

        try
        {
            if (this.cidTypes.containsKey(cid)) return (Integer) this.cidTypes.get(cid);

            if (selected.booleanValue())
                cidType = this.defaultForbidType;
            else
                cidType = this.defaultNoForbidType;

        } catch (Exception exception)
        {
        }

        return cidType;
    }

    /**
     * Returns where the update APK goes, or "" before init: the external storage root when mounted
     * with more than 40 MB free, else the app's internal files directory.
     */
    public String getUpdateClientFile()
    {
        String result = "";
        if (!isInit) return result;

        String apk;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The long cast stops overflow: 1,000,000 blocks × 4096 bytes = 4,096,000,000, past
            // the int limit of 2,147,483,647.
            long memory = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            if (memory > 40 * 1024 * 1024)
            {
                apk = Environment.getExternalStorageDirectory() + File.separator + "fengyunzhibo.apk";
                return apk;
            }
        }

        apk = this.mApplicationContext.getFilesDir().getAbsolutePath() + "/" + "fengyunzhibo.apk";

        return apk;
    }

    public UpdateInfo getUpdater()
    {
        return this.updater;
    }

    public String getUserAgent()
    {
        return this.userAgent;
    }

    public LoginInfo getUserInfo()
    {
        if (this.userInfo == null)
            this.userInfo = new LoginInfo();
        return this.userInfo;
    }

    public void init(Context context)
    {
        // A null context is ignored without setting isInit, so a later call with a real context
        // still initialises.
        if ((context == null) || (isInit))
            return;

        isInit = true;
        // Keeping the application context stops the singleton from holding a shorter-lived context
        // such as an Activity.
        this.mApplicationContext = context.getApplicationContext();

        String pgName = this.mApplicationContext.getPackageName();//包名
        // If the package lookup fails, curVersion stays "0" and versionCode 0.
        try {
            PackageInfo pgInfo = this.mApplicationContext.getPackageManager().getPackageInfo(pgName, 0);//获取包信息
            this.curVersion = pgInfo.versionName; //版本信息
            this.versionCode = pgInfo.versionCode; //版本号
        } catch (Exception e)   {
        }

        try
        {
            // Order: a stored UUID, else the telephony device ID, else android_id, else a random
            // UUID; nameUUIDFromBytes maps the same input to the same UUID.
            String deviceIdRandom = SharedPreferenceUtil.getString(context, "ui_parameter", SharedPreferenceUtil.KEY_DEVICE_ID, null);
            TelephonyManager localTelephonyManager;
            if (deviceIdRandom != null) {
                // A malformed stored string makes fromString throw; the catch below then creates
                // and stores a random UUID.
                this.deviceID = UUID.fromString(deviceIdRandom);
            } else {
                localTelephonyManager = (TelephonyManager) this.mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                this.phoneNumber = localTelephonyManager.getLine1Number();
                deviceIdRandom = localTelephonyManager.getDeviceId();
                if (deviceIdRandom == null) {
                    deviceIdRandom = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    // A null android_id, or one equal to this listed value, gets a random UUID
                    // instead.
                    if (("9774d56d682e549c".equals(deviceIdRandom)) || (deviceIdRandom == null))
                        this.deviceID = UUID.randomUUID();
                    else {
                        this.deviceID = UUID.nameUUIDFromBytes(deviceIdRandom.getBytes("utf8"));
                    }
                } else {
                    this.deviceID = UUID.nameUUIDFromBytes(deviceIdRandom.getBytes("utf8"));
                }
            }

            // Saving on every run makes later runs take the stored branch, so a random UUID stays
            // the same across launches.
            SharedPreferenceUtil.saveString(context, "ui_parameter", SharedPreferenceUtil.KEY_DEVICE_ID, this.deviceID.toString());
        }
        catch (Exception localException3)
        {
            // Without access to the telephony ids (no permission or no telephony) the ID is a
            // stored random UUID, as when no ID is found.
            if (this.deviceID == null)
            {
                this.deviceID = UUID.randomUUID();
                SharedPreferenceUtil.saveString(context, "ui_parameter", SharedPreferenceUtil.KEY_DEVICE_ID, this.deviceID.toString());
            }
        }

        DisplayMetrics met = context.getResources().getDisplayMetrics();
        this.initScreenParam(met);
        RequestParams globalCookie = this.getGlobalCookie();
        Context appContext = this.getApplicationContext();
        if (appContext != null)
        {
            String uid = null;
            String debug = null;

            String yid = SharedPreferenceUtil.getString(appContext, "fyzb_cookie", "y_id", null);
            uid = SharedPreferenceUtil.getString(appContext, "fyzb_cookie", "uid", null);
            debug = SharedPreferenceUtil.getString(appContext, "fyzb_cookie", "debug", null);

            // Stored y_id and uid fill sourceUrl and sourceName only while those are still null,
            // and each is copied into extras too.
            if ((yid != null) && (globalCookie.sourceUrl == null))
            {
                globalCookie.sourceUrl = yid;
                globalCookie.extras.put("y_id", yid);
            }

            if ((uid != null) && (globalCookie.sourceName == null))
            {
                globalCookie.sourceName = uid;
                globalCookie.extras.put("uid", uid);
            }

            // debug has no field of its own and goes into extras whenever it is stored.
            if (debug != null)
            {
                globalCookie.extras.put("debug", debug);
            }

        }

        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((appInfo != null) && (appInfo.metaData != null) && (appInfo.metaData.containsKey("BaiduMobAd_CHANNEL")))
            {
                // Same lookup as getChannelName, so once this sets channelName, getChannelName
                // returns it without reading again.
                this.channelName = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
                String[] arrQd = this.mApplicationContext.getResources().getStringArray(R.array.qd_config);
                if (arrQd != null)
                {
                    for (String qd : arrQd)
                    {
                        if (qd.equals(this.channelName))
                        {
                            this.platform = "android_gp";
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception localException5)
        {
        }

        // Built after the package lookup so it carries curVersion, "0" if that lookup failed.
        this.userAgent =new StringBuilder("Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0; FYZB_TV/").
                append(this.curVersion).append(")").toString();


        // Without a ConnectivityManager or active network, init ends here and network stays null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;

        NetworkInfo nkinfo = cm.getActiveNetworkInfo();
        if (nkinfo == null) return;


        switch (nkinfo.getType())
        {
        case ConnectivityManager.TYPE_WIFI:
            this.network = NetworkType.WIFI;
            break;
        case ConnectivityManager.TYPE_MOBILE:
            this.network = NetworkType.MOBILE;
            break;
        case ConnectivityManager.TYPE_ETHERNET:
            this.network = NetworkType.ETHERNET;
            break;
        // Any other connection type is recorded as WIFI and its numeric type is traced.
        default:
            this.network = NetworkType.WIFI;
            Logger.trace("不忍直视  " + nkinfo.getType());
        }

    }

    /**
     * Clears both lists, sets currentChannel, then splits channelList around currentPosition,
     * skipping that item. E.g. [A,B,C,D] at position 2 gives pre [A,B], next [D]. A null list
     * leaves both empty.
     */
    public void initChannelList(List channelList, Channel currentChannel, int currentPosition)
    {
        this.preChannelList.clear();
        this.nextChannelList.clear();
        this.currentChannel = currentChannel;

        if (channelList == null) return;

        int size = channelList.size();

        if (currentPosition < 0)
        {
            // The caller's own list becomes nextChannelList, not a copy, so adjustChannelList
            // later removes from and adds to it; a position past the end does the same with
            // preChannelList.
            this.nextChannelList = channelList;
            return ;
        }

        if (currentPosition >= size)
        {
            this.preChannelList = channelList;
            return ;
        }

        for (int i = 0; i < currentPosition; ++i)
            this.preChannelList.add(channelList.get(i));

        for (int i = currentPosition + 1; i < size; ++i)
            this.nextChannelList.add(channelList.get(i));
    }

    /**
     * Computed from the default locale on first call and cached, so a later locale change isn't
     * seen.
     */
    public boolean isChinese()
    {
        if (this.isChinese == null)
            this.isChinese = Boolean.valueOf(Locale.getDefault().getLanguage().equals("zh"));
        return this.isChinese;
    }

    public boolean isVideoPlaying()
    {
        return this.isPlaying;
    }

    public void setActiveNetworkType(NetworkType networkType)
    {
        this.network = networkType;
    }

    public void setEnableIomx(boolean enableIomx)
    {
        this.enable_iomx = enableIomx;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setPreTabTag(String preTabTag)
    {
        this.preTabTag = preTabTag;
    }

    public void setUpdater(UpdateInfo updater)
    {
        this.updater = updater;
    }

    public void setVideoPlaying(boolean isPlaying)
    {
        this.isPlaying = isPlaying;
    }
}
