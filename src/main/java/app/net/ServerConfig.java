/*
 * Holds the data object of an API reply (a status, a message, and arrays of languages and app
 * names), filled by fastjson through the public fields or setters.
 */
package app.net;

public class ServerConfig {
        /**
         * The arrays are null when the reply lacks the key, and the getters return the stored
         * array itself rather than a copy.
         */
        public String[] languages;
        public String message;
        public String[] appNames;
        public int status;

        public int getStatus() {
            return status;
        }

        public String[] getLanguages() {
            return languages;
        }

        public String getMessage() {
            return message;
        }

        public String[] getAppNames() {
            return appNames;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLanguages(String[] languages) {
            this.languages = languages;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAppNames(String[] appNames) {
            this.appNames = appNames;
        }
    }
