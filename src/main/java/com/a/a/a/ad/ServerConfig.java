/*
 * Immutable server settings grouped into one Endpoint created by the constructor.
 */
package com.a.a.a.ad;

// ============================================================
// SDK 服务器配置：接口地址及响应加密的 key 和 iv，由宿主设置
// ============================================================
public class ServerConfig {

    private final Endpoint endpoint;

    public ServerConfig(String url, String key, String iv) {
        endpoint = new Endpoint(url, key, iv);
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public static class Endpoint {
        private final String url;
        private final String key;
        private final String iv;

        /**
         * Package-private, so code outside this package gets an Endpoint only through
         * ServerConfig.
         */
        Endpoint(String url, String key, String iv) {
            this.url = url;
            this.key = key;
            this.iv = iv;
        }

        public String getUrl() {
            return url;
        }

        public String getKey() {
            return key;
        }

        public String getIv() {
            return iv;
        }
    }
}
