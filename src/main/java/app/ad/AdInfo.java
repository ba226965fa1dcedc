/*
 * Turns ad id strings of the form provider:type:unitId into AdInfo records and groups them under a
 * parent for one placement id. parse resolves each field through the code enums, builds a render
 * type and rebuilds the result as a provider-specific subclass. parseWithChildren gives the parent
 * a fresh request id and adds each valid JSON entry through addChild. addChild ranks children by
 * insertion order and copies the newest child's ad fields onto the parent, and getTimeout and
 * getSortedChildren then read that child list.
 */
package app.ad;

import androidx.annotation.Nullable;

import admob.AdmobAdInfo;
import app.base.AdBase;
import adconfig.AdConfig;
import app.max.MaxAdInfo;
import app.ads.MintegralAdapter;
import app.pangle.PangleAdInfo;
import model.VungleAdInfo;
import app.media.StringUtils;
import app.media.UuidUtils;
import logging.Logger;
import utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo extends AdBase {

    /**
     * A bare parent with only a pid: it has no request id, its level stays "X", and it is invalid
     * until addChild adds a child.
     */
    public static AdInfo createParent(@Nullable String pid) {
        AdInfo adInfo = new AdInfo();
        adInfo.mPid = pid;
        adInfo.mIsParent = true;
        return adInfo;
    }

    // Ad id format: "provider:type[_bannerSize|_nativeStyle]:unitId"
    public static AdInfo parse(@Nullable String pid, String rawAdId) {
        AdInfo ret = new AdInfo();
        ret.mPid = pid;
        // Empty input returns an invalid info that carries only the pid.
        if (StringUtils.isEmpty(rawAdId)) {
            return ret;
        }

        try {
            // Stored before the format check, so a malformed id keeps its raw text while staying
            // invalid.
            ret.mAdId = rawAdId;
            String fields[] = rawAdId.split(":");
            // A unit id containing ':' yields more than three fields, which makes the whole id
            // invalid.
            if (fields.length != 3) {
                return ret;
            }

            ret.mProvider = AdProvider.fromCode(fields[0]);
            String[] typeSizeStyle = fields[1].split("_");
            // "B_MB" gives BANNER with MEDIUM_BANNER, and a suffix on any other type is ignored.
            // Three or more parts fall to the else branch, where the whole field resolves to
            // UNKNOWN.
            if (typeSizeStyle.length == 2) {
                ret.mType = AdType.fromCode(typeSizeStyle[0]);
                switch (ret.mType) {
                    case BANNER:
                        ret.mBannerSize = BannerType.fromCode(typeSizeStyle[1]);
                        break;
                    case NATIVE:
                        ret.mNativeStyle = NativeStyle.fromCode(typeSizeStyle[1]);
                        break;
                }
            } else {
                ret.mType = AdType.fromCode(fields[1]);
            }


            ret.mUnitId = fields[2];

            // Banner and native render types always carry a size or style, falling back to the
            // field defaults: "A:B:1" gives "A:B_B", "A:N:1" gives "A:N_I", and "A:I:1" gives
            // "A:I".
            if (ret.mType == AdType.BANNER) {
                ret.mRenderType = fields[0] + ":B" + '_' + ret.getBannerSize().getCode();
            } else if (ret.mType == AdType.NATIVE) {
                ret.mRenderType = fields[0] + ":N" + '_' + ret.getNativeStyle().getCode();
            } else {
                ret.mRenderType = fields[0] + ":" + fields[1];
            }

            // Providers with no case here (FACEBOOK, MOPUB, UNKNOWN) keep the base AdInfo class.
            switch (ret.getProvider()) {
                case ADMOB:
                    ret = new AdmobAdInfo(ret);
                    break;
                case PANGLE:
                    ret = new PangleAdInfo(ret);
                    break;
                case MAX:
                    ret = new MaxAdInfo(ret);
                    break;
                case VUNGLE:
                    ret = new VungleAdInfo(ret);
                    break;
                case MINTEGRAL:
                    ret = new MintegralAdapter(ret);
                    break;
            }
            // Set on the final object after wrapping, because ret was still invalid when the
            // provider object was built from it. The configured timeout replaces the 10000 field
            // default.
            ret.mValid = true;
            ret.mMaxLoadingTime = AdConfig.getDefaultTimeout();
        } catch (Exception e) {
            Logger.error("AD.AdInfo", "parse error: ", e);
        }
        return ret;
    }


    public static AdInfo parseWithChildren(String pid, JSONArray adIds) {
        AdInfo parent = new AdInfo();
        parent.mPid = pid;
        parent.mIsParent = true;
        parent.mLevel = "P";
        // Each added child gets this same id, so the parent and all its children share one request
        // id.
        parent.mRequestId = UuidUtils.randomUuid();

        // A null array returns a parent with no children, which stays invalid because only
        // addChild marks it valid.
        if (adIds == null) {
            return parent;
        }

        for (int i = 0; i < adIds.length(); i++) {
            try {
                // An entry that isn't an object or has no id throws and is skipped; ids that fail
                // to parse are dropped as well.
                JSONObject adObj = adIds.getJSONObject(i);
                AdInfo adInfo = AdInfo.parse(pid, adObj.getString("id"));
                if (adInfo.isValid()) {
                    // Missing options default to preload and enable on, the configured timeout, no
                    // delay and level "N".
                    adInfo.mEnablePreload = adObj.optBoolean("preload", true);
                    adInfo.mEnable = adObj.optBoolean("enable", true);
                    adInfo.mMaxLoadingTime = adObj.optLong("timeout", AdConfig.getDefaultTimeout());
                    adInfo.mDelayTime = adObj.optLong("delay", 0);
                    adInfo.mLevel = adObj.optString("w", "N");
                    adInfo.mRequestId = parent.mRequestId;
                    parent.addChild(adInfo);
                }
            } catch (Exception e) {
            }
        }

        return parent;
    }

    /**
     * Copies identity and format fields only; enable, preload, delay, level, weight, children and
     * the parent flag keep their field defaults.
     */
    protected AdInfo(AdInfo another) {
        this.mPid = another.mPid;
        this.mAdId = another.mAdId;
        this.mProvider = another.mProvider;
        this.mType = another.mType;
        this.mUnitId = another.mUnitId;
        this.mBannerSize = another.mBannerSize;
        this.mNativeStyle = another.mNativeStyle;
        this.mRenderType = another.mRenderType;
        this.mMaxLoadingTime = another.mMaxLoadingTime;
        this.mValid = another.mValid;
        this.mRequestId = another.mRequestId;
    }


    public boolean isParent() {
        return mIsParent;
    }

    protected AdInfo() {

    }

    /**
     * A parent waits for its slowest child, delay included: children with timeout 5000 and delay
     * 0, and timeout 3000 and delay 4000, give 7000. With no children, or no positive sum, it
     * falls back to its own mMaxLoadingTime.
     */
    public long getTimeout() {
        if (!isParent()) {
            return mMaxLoadingTime;
        }
        long timeout = 0;
        for(AdInfo child : mAdInfos) {
            if (child.mMaxLoadingTime + child.mDelayTime > timeout) {
                timeout = child.mMaxLoadingTime + child.mDelayTime;
            }
        }

        if (timeout <= 0) {
            return mMaxLoadingTime;
        }

        return timeout;
    }

    /**
     * Returns a reversed copy, so the last-added, highest-weight child comes first (children added
     * as a, b, c come back as c, b, a). The children themselves are stamped with the parent's
     * request id.
     */
    public List<AdInfo> getSortedChildren() {
        List<AdInfo> adInfoList = new ArrayList<>(this.mAdInfos);
        for(AdInfo adInfo : adInfoList) {
            adInfo.setRequestId(this.mRequestId);
        }
        Collections.reverse(adInfoList);
        return adInfoList;
    }


    /**
     * A child equal by ad id is removed and appended again at the end. Its weight is the list size
     * after adding, so with no duplicates the first child gets 1 and the third gets 3. Each add
     * marks the parent valid and copies that child's ad fields onto it.
     */
    public void addChild(AdInfo adInfo) {
        if (adInfo == null || adInfo == this) {
            return;
        }
        this.mAdInfos.remove(adInfo);
        this.mValid = true;
        this.mAdInfos.add(adInfo);
        adInfo.mWeight = mAdInfos.size();
        this.inheritFrom(adInfo);
    }

    @Override
    public int hashCode() {
        // Parents hash by pid, so inheritFrom rewriting their ad id leaves their identity
        // unchanged.
        if (mIsParent) {
            return ObjectUtils.requireNonNull(mPid).hashCode();
        }

        // A null ad id, which parse leaves for empty input, throws NullPointerException here.
        return mAdId.hashCode();
    }

    // Two ad infos are equal when their hash codes match
    @Override
    public boolean equals(@Nullable Object o) {
        // addChild's remove relies on this comparison, which is how a repeated ad id replaces the
        // earlier child.
        return o instanceof AdInfo && o.hashCode() == hashCode();
    }

    public void inheritFrom(AdInfo adInfo) {
        // Only a parent copies from a non-parent, and never from itself, so the parent mirrors the
        // most recently added child.
        if (adInfo == this || !this.isParent() || adInfo.isParent()) {
            return;
        }

        this.mAdId = adInfo.getAdId();
        this.mType = adInfo.getType();
        this.mRenderType = adInfo.mRenderType;
        this.mBannerSize = adInfo.mBannerSize;
        this.mNativeStyle = adInfo.mNativeStyle;
    }

    private AdProvider mProvider = AdProvider.UNKNOWN;

    protected String mUnitId;

    protected BannerType mBannerSize = BannerType.BANNER;

    protected NativeStyle mNativeStyle = NativeStyle.ICON;

    protected boolean mEnable = true;

    protected boolean mEnablePreload = true;

    protected List<AdInfo> mAdInfos = new ArrayList<>();

    protected boolean mIsParent = false;

    /**
     * Stays -1 until parseWithChildren sets it; getTimeout adds it to the child's timeout.
     */
    protected long mDelayTime = -1;

    /**
     * "X" by default, "P" for parents from parseWithChildren, and the JSON "w" value or "N" for
     * their children.
     */
    protected String mLevel = "X";

    protected int mWeight = 0;

    private AdType mType = AdType.UNKNOWN;

    private String mPid;

    private String mRenderType;

    private String mAdId;

    private long mMaxLoadingTime = 10000;

    private boolean mValid;

    private String mRequestId;

    public String getAdId() {
        return mAdId;
    }

    public List<AdInfo> getAdInfos() {
        return mAdInfos;
    }

    public BannerType getBannerSize() {
        return mBannerSize;
    }

    public long getDelayTime() {
        return mDelayTime;
    }

    public String getLevel() {
        return mLevel;
    }

    public NativeStyle getNativeStyle() {
        return mNativeStyle;
    }

    public String getPid() {
        return mPid;
    }

    public AdProvider getProvider() {
        return mProvider;
    }

    public String getRenderType() {
        return mRenderType;
    }

    public AdType getType() {
        return mType;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getWeight() {
        return mWeight;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isEnablePreload() {
        return mEnablePreload;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                        "mPid='" + mPid + '\'' +
                        ", mAdId='" + mAdId + '\'' +
                        ", mProvider=" + mProvider +
                        ", mType=" + mType +
                        ", mRenderType='" + mRenderType + '\'' +
                        ", mBannerSize=" + mBannerSize +
                        ", mNativeStyle=" + mNativeStyle +
                        ", mUnitId='" + mUnitId + '\'' +
                        ", mEnable=" + mEnable +
                        ", mEnablePreload=" + mEnablePreload +
                        ", mAdInfos=" + mAdInfos +
                        ", mIsParent=" + mIsParent +
                        ", mDelayTime=" + mDelayTime +
                        ", mWeight=" + mWeight +
                        ", mLevel=" + mLevel +
                        ", mMaxLoadingTime=" + mMaxLoadingTime +
                        ", mValid=" + mValid +
                        '}';
    }

    public boolean isValid() {
        return mValid;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }
}
