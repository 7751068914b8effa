/*
 * Reads a server validation error body through Gson and flattens its "errors" part into display
 * text. Because the field is typed Object, Gson fills it with a LinkedTreeMap for a JSON object,
 * ArrayList for arrays and String for strings, and getErrorsList() walks that structure. The inner
 * Errors class models a fixed set of error keys and builds a tab-separated text from its title,
 * login and password values.
 */
package ch.tordevia.passsecurium.core.network.entries;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidationErrorResponse {

    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;

    public Object getErrors() {
        return errors;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each string in a list value and each plain string value becomes its own line, e.g.
     * {"login":["too short","taken"],"title":"empty"} gives "too short\ntaken\nempty\n". Numbers,
     * booleans and nested objects are skipped. If errors is not a map, the result is "".
     */
    public String getErrorsList() {
        String result = "";
        try {
            if (errors instanceof LinkedTreeMap){
                LinkedTreeMap<String, Object> errorsMap =  (LinkedTreeMap) errors;

                for (Map.Entry<String, Object> entry: errorsMap.entrySet()) {
                    if (entry.getValue() instanceof ArrayList){
                        for (String value : (ArrayList<String>) entry.getValue()) {
                            result += value + "\n";
                        }
                    } else if (entry.getValue() instanceof String) {
                        result += entry.getValue() + "\n";
                    }
                }
            }
        }catch (Exception e){
            // If a list holds non-strings, the cast fails while iterating; the exception is logged
            // here and the lines built so far are still returned.
            e.printStackTrace();
            Log.e("ValidationErrorResponse", "failed to parse errors");
        }
        return result;
    }

    /**
     * toString() only uses title, login and password, in that order, each followed by a tab;
     * description, uri and _0 are parsed but not used in this text.
     */
    public class Errors {

        @SerializedName("login")
        @Expose
        private Object login;
        @SerializedName("password")
        @Expose
        private Object password;
        @SerializedName("title")
        @Expose
        private Object title;
        @SerializedName("description")
        @Expose
        private Object description;
        @SerializedName("uri")
        @Expose
        private Object uri;
        @SerializedName("0")
        @Expose
        private Object _0;

        @Override
        public String toString() {
            String result = "";
            if(this.title!=null){
                result += getTitleErrors()+"\t";
            }
            if(this.login!=null){
                result += getLoginErrors()+"\t";
            }
            if(this.password!=null) {
                result += getPasswordErrors()+"\t";
            }
            return result;
        }

        /**
         * This dereferences the field without a null check, so callers must ensure password is
         * set, as toString() does; the same holds for the login and title getters below.
         */
        public String getPasswordErrors(){
            if(this.password instanceof List){
                return listToString((List) this.password);
            }else {
                return this.password.toString();
            }
        }

        public String getLoginErrors(){
            if(this.login instanceof List){
                return listToString((List) this.login);
            }else {
                return this.login.toString();
            }
        }

        public String getTitleErrors(){
            if(this.title instanceof List){
                return listToString((List) this.title);
            }else {
                return this.title.toString();
            }
        }

        /**
         * Every item, including the last, is followed by a tab, e.g. ["a","b"] gives "a\tb\t"; a
         * null list gives "".
         */
        public String listToString(List<String> strings) {
            String result = "";
            if (strings == null) {
                return "";
            }

            for (String item : strings) {
                result += item + "\t";
            }
            return result;
        }
    }
}
