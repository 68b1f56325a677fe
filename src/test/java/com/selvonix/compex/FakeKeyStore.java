/*
 * Registers a JCA provider named AndroidKeyStore, so app code that asks for that keystore and its
 * AES key generator runs in local tests. Generator makes random 256-bit AES keys and files each
 * under the alias read from its init spec. Store reads, lists and deletes entries in that same
 * static map, which every instance shares and which lasts as long as the JVM, so keys carry across
 * tests unless deleted. Certificates, importing keys and saving the store are not supported.
 */
package com.selvonix.compex;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's Android Keystore, the host's part that Robolectric does not have: a provider named
 * "AndroidKeyStore" whose AES key generator makes a random key for the spec's alias and whose key
 * store keeps those keys in memory.
 */
public class FakeKeyStore extends Provider {
    /**
     * Static and concurrent, so the generator and every store instance see the same keys from any
     * thread.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public static void install() {
        // Added only once; a second install finds the provider by name and does nothing, so
        // repeated setup never stacks providers.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeKeyStore());
        }
    }

    public FakeKeyStore() {
        super("AndroidKeyStore", 1.0, "the device keystore's stand-in");
        // The JCA instantiates these class names by reflection, so Store and Generator must stay
        // public with public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // getKeystoreAlias is called by reflection, so this code does not depend on the
                // spec's class. A spec without that method ends in an IllegalArgumentException
                // that wraps the cause.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Only the spec form is accepted, because without a spec there is no alias to file the
            // key under.
            throw new UnsupportedOperationException("the keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("the keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 bytes make a 256-bit key. A second key under the same alias replaces the first.
            // engineInit with a spec must come first, because the map refuses a null alias with
            // NullPointerException.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // An unknown alias gives null; the password is ignored.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        /**
         * There is nothing to load, because the keys live only in KEYS.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Entries hold secret keys only, so certificate lookups come back empty.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Keys enter the store only through Generator.
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates here");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore is not written out");
        }
    }
}
