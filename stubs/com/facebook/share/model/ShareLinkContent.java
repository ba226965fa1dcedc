// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): share: a link with a quote.
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
    private final String quote;

    private ShareLinkContent(Builder builder) {
        super(builder);
        quote = builder.quote;
    }

    public String getQuote() {
        return quote;
    }

    public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
        private String quote;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        @Override
        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
