/*
 * Builds a TLS SSLSocketFactory for mutual authentication from two asset files. A PKCS12 key store
 * supplies the client key material to a KeyManagerFactory. A BKS trust store feeds a
 * TrustManagerFactory. Both initialise one SSLContext, whose socket factory is returned.
 * _FakeX509TrustManager is a separate X509TrustManager that RtClient passes to OkHttp next to this
 * factory; it checks certificate dates and signatures against each certificate's own key.
 */
package com.telvovio.libcommon.nets.https;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

public class TwoWaysAuthenticationSSLSocketFactory {
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "bks";

    private static final String alias = null;
    private static final String keyStoreFileName = "sw.p12";
    private static final String keyStorePassword = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String trustStoreFileName = "client1.bks";
    private static final String trustStorePassword = "TRUST_STORE_PASSWORD_PLACEHOLDER";

    /**
     * Context from the latest call, read only inside getSSLSocketFactory to open the asset files.
     */
    private static Context pContext;
    /**
     * 从Assets文件夹加载证书，构造双向认证的SSLSocketFactory
     * @param pContext 用于读取Assets
     */
    public static SSLSocketFactory getSSLSocketFactory(Context pContext) throws NoSuchAlgorithmException{
        Timber.e("开始加载证书");
        TwoWaysAuthenticationSSLSocketFactory.pContext = pContext;
        // Created outside the try, so a missing TLS algorithm is the only setup failure that
        // reaches the caller, as NoSuchAlgorithmException.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        try {
            Timber.e("create key and trust managers");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            Timber.e("keyManager finish");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            Timber.e("trustManager finish");
            KeyStore kks = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            Timber.e("kks finish");
            KeyStore tks = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            Timber.e("tks finish");
            // try-with-resources closes each asset stream whether or not load succeeds. A wrong
            // password or a corrupt file makes load throw IOException or CertificateException.
            try (InputStream kis = TwoWaysAuthenticationSSLSocketFactory.pContext.getResources().getAssets().open(keyStoreFileName)) {
                kks.load(kis, keyStorePassword.toCharArray());
            }
            Timber.e("load kks finish");
            try (InputStream tis = TwoWaysAuthenticationSSLSocketFactory.pContext.getResources().getAssets().open(trustStoreFileName)) {
                tks.load(tis, trustStorePassword.toCharArray());
            }
            Timber.e("load tks finish");
            // The key store password also serves as the password for recovering the private key;
            // if they differ, UnrecoverableKeyException is thrown.
            keyManagerFactory.init(kks, keyStorePassword.toCharArray());
            Timber.e("keyManager.init finish");
            trustManagerFactory.init(tks);
            Timber.e("初始化SSLContext");
            // A null SecureRandom makes the context use its default source of randomness.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            Timber.e("初始化SSLContext finish");
        }
        catch (KeyStoreException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (CertificateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        Timber.e("证书加载完成");
        return sslSocketFactory;
    }

    /**
     * 实现 X509TrustManager，拒绝过期或尚未生效的服务端证书；证书链由 client1.bks 的信任管理器在握手时校验
     */
    public static class _FakeX509TrustManager implements X509TrustManager {
        /**
         * A shared empty array, so getAcceptedIssuers advertises no issuer.
         */
        private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

        /**
         * Performs no checks, so any client chain passes.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        /**
         * A null chain returns without throwing. For each certificate, the validity dates are
         * checked against the current time first. An expired or not-yet-valid certificate is
         * logged and rethrown, which ends the check.
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain != null) {
                for (final X509Certificate cert : chain) {
                    try {
                        cert.checkValidity();
                    } catch (final CertificateExpiredException e) {
                        Timber.e("checkServerTrusted: CertificateExpiredException:" + e.getLocalizedMessage());
                        throw e;
                    } catch (final CertificateNotYetValidException e) {
                        Timber.e("checkServerTrusted: CertificateNotYetValidException:" + e.getLocalizedMessage());
                        throw e;
                    }

                    try {
                        // Verifies the certificate's signature with its own public key. A
                        // SignatureException, key failure or provider failure is only logged, and
                        // the loop moves on. Any other CertificateException is rethrown.
                        cert.verify(cert.getPublicKey());
                    } catch (final CertificateExpiredException e) {
                        Timber.e("checkServerTrusted: CertificateExpiredException:" + e.getLocalizedMessage());
                    } catch (final CertificateNotYetValidException e) {
                        Timber.e("checkServerTrusted: CertificateNotYetValidException:" + e.getLocalizedMessage());
                    } catch (final CertificateException e) {
                        Timber.e("Throw checkClientTrusted: " + e.getLocalizedMessage());
                        throw e;
                    } catch (final NoSuchAlgorithmException e) {
                        Timber.e("checkServerTrusted: NoSuchAlgorithmException:" + e.getLocalizedMessage());
                    } catch (final InvalidKeyException e) {
                        Timber.e("checkServerTrusted: InvalidKeyException:" + e.getLocalizedMessage());
                    } catch (final NoSuchProviderException e) {
                        Timber.e("checkServerTrusted: NoSuchProviderException:" + e.getLocalizedMessage());
                    } catch (final SignatureException e) {
                        Timber.e("checkServerTrusted: SignatureException:" + e.getLocalizedMessage());
                    }
                }
            }
        }

        public X509Certificate[] getAcceptedIssuers() {
            return _AcceptedIssuers;
        }
    }
}
