/*
 * Holds a parsed API reply (a code, a message and a ServerConfig payload), as filled by fastjson
 * from the response body in ApiClient.get.
 */
package app.net;

public class ApiResponse{
        /**
         * Stays null when the reply has no data object.
         */
        public ServerConfig data;
        public String message;
        public int code;

        public ServerConfig getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public void setData(ServerConfig data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
