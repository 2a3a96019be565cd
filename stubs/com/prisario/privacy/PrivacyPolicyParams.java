// Part of the consent SDK stand-in: title and addresses of the privacy policy page.
package com.prisario.privacy;

public class PrivacyPolicyParams {
    String title;
    String url;
    String chineseUrl;

    public PrivacyPolicyParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyParams setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }
}
