// Stand-in for Firebase Dynamic Links' DynamicLink: builds the app's long dynamic links
// ({domainUriPrefix}?link=...&apn=...&...) and, through FirebaseDynamicLinks, short ones.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final FirebaseDynamicLinks links;
        private final Bundle params = new Bundle();
        private String domainUriPrefix;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public String getDomainUriPrefix() {
            return domainUriPrefix;
        }

        public Builder setLink(Uri link) {
            params.putParcelable("link", link);
            return this;
        }

        public Uri getLink() {
            return params.getParcelable("link");
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix().");
            Uri.Builder b = Uri.parse(domainUriPrefix.endsWith("/") ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1) : domainUriPrefix).buildUpon();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) b.appendQueryParameter(key, value.toString());
            }
            return new DynamicLink(b.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE);
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            return links.shorten(domainUriPrefix, buildDynamicLink().getUri(), suffix);
        }
    }

    public static final class AndroidParameters {
        final Bundle params;

        AndroidParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            public Builder(String packageName) {
                params.putString("apn", packageName);
            }

            public AndroidParameters build() {
                return new AndroidParameters(params);
            }
        }
    }

    public static final class IosParameters {
        final Bundle params;

        IosParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            public Builder(String bundleId) {
                params.putString("ibi", bundleId);
            }

            public IosParameters build() {
                return new IosParameters(params);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Bundle params;

        GoogleAnalyticsParameters(Bundle params) {
            this.params = params;
        }

        public static final class Builder {
            private final Bundle params = new Bundle();

            public Builder setSource(String source) {
                params.putString("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                params.putString("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                params.putString("utm_campaign", campaign);
                return this;
            }

            public Builder setContent(String content) {
                params.putString("utm_content", content);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(params);
            }
        }
    }
}
