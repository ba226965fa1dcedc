/*
 * Pairs a Store with an optional key. Instances are created only through SessionBuilder because
 * the constructor is private, and after building, nothing outside the class can change either
 * value.
 */
package app.session;

public class Session {
    private Store store;
    private String key;

    private Session() {
    }

    public String getKey() {
        return key;
    }

    public Store getStore() {
        return store;
    }

    public static class SessionBuilder {
        private Store store;
        private String key;


        public Session build() {
            Session session = new Session();
            // Only the store is required: a null store throws RuntimeException, while a null key
            // is copied as it is.
            if (store == null) {
                throw new RuntimeException("source cannot be null");
            }
            session.store = store;
            session.key = key;
            return session;
        }

        public SessionBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public SessionBuilder setStore(Store store) {
            this.store = store;
            return this;
        }
    }
}
