/*
 * Two mutable value classes, one per kind of list entry, with a plain getter and setter for each
 * field and no checks. Every String field starts as "" and the int as 0, so a field that a
 * response lacks reads back as empty rather than null.
 */
package com.zalbetra.android.fb;

/**
 * What FacebookHelper reads out of Graph responses, for native code to read back through the
 * getters.
 */
public class ResponseData
{
    public static class InvitableFriend
    {
        /**
         * A friend without a picture reads back as ""; the invitable-friends test expects t2|Bob|
         * with nothing after the last bar.
         */
        String _token = "";
        String _name = "";
        String _picture = "";

        public String getToken() { return _token; }
        /**
         * Setters store what they are given, including null, which replaces the "" default.
         */
        public void setToken(String token) { _token = token; }
        public String getName() { return _name; }
        public void setName(String name) { _name = name; }
        public String getPicture() { return _picture; }
        public void setPicture(String picture) { _picture = picture; }
    }

    public static class AppRequest
    {
        String _requestid = "";
        /**
         * Created time is held as an int; the tests pass small values such as 100, and a number
         * outside int range cannot be set here.
         */
        int _created_time = 0;
        String _data = "";
        String _message = "";
        String _from_id = "";
        String _from_name = "";
        String _to_id = "";
        String _to_name = "";

        public String getRequestid() { return _requestid; }
        public void setRequestid(String requestid) { _requestid = requestid; }
        public int getCreated_time() { return _created_time; }
        public void setCreated_time(int created_time) { _created_time = created_time; }
        public String getData() { return _data; }
        public void setData(String data) { _data = data; }
        public String getMessage() { return _message; }
        public void setMessage(String message) { _message = message; }
        public String getFrom_id() { return _from_id; }
        public void setFrom_id(String from_id) { _from_id = from_id; }
        public String getFrom_name() { return _from_name; }
        public void setFrom_name(String from_name) { _from_name = from_name; }
        public String getTo_id() { return _to_id; }
        public void setTo_id(String to_id) { _to_id = to_id; }
        public String getTo_name() { return _to_name; }
        public void setTo_name(String to_name) { _to_name = to_name; }
    }
}
