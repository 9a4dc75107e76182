/*
 * Holds the parsed result of an order detail request in three parts: the event details, the order
 * summary and the list of tickets. SeaflowerOrderDetailActivity fills it with Gson, which matches
 * JSON keys to the public field names, so renaming a field changes which key is read. Every value
 * is kept as a String, counts and prices included. The activity parses the counts with
 * Integer.parseInt, and a count that fails to parse stays 0. The accessors only read and write
 * fields, with no checks or defaults, so any part absent from the response stays null.
 */
package com.veldania.subscribe;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class SeaOrderDetailBean implements DontObfuscateInterface {

    /**
     * Source of the screen header: title, date range and address. The activity passes it straight
     * to initActiveInfo.
     */
    public Activity_info activity_info;

    /**
     * The activity renders anything only when this is non-null and the ticket list is non-empty;
     * otherwise the empty-state view stays shown and the verify button stays hidden.
     */
    public Order_info order_info;

    /**
     * Holds one entry per ticket of the order. The first entry's ticket_num goes into the header,
     * and its verify_num is the numerator of the count shown as verify_num/order ticket_num.
     */
    public List<Ticket> tickets_list;

    public Activity_info getActivity_info() {
        return activity_info;
    }

    public Order_info getOrder_info() {
        return order_info;
    }

    public List<Ticket> getTickets_list() {
        return tickets_list;
    }

    public void setActivity_info(Activity_info activity_info) {
        this.activity_info = activity_info;
    }

    public void setOrder_info(Order_info order_info) {
        this.order_info = order_info;
    }

    public void setTickets_list(List<Ticket> tickets_list) {
        this.tickets_list = tickets_list;
    }

    /**
     * Event data. startTime and endTime are joined as "start-end" on the date line, and an empty
     * address is replaced by placeholder text.
     */
    public class Activity_info implements Serializable, DontObfuscateInterface {

        public String address;
        public String endTime;
        public String id;
        public String startTime;
        public String title;

        public String getAddress() {
            return address;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Order summary, shown as label/value rows. The total row is computed from ticket_price times
     * ticket_num rather than read from a field, while actual_amount is shown exactly as received.
     */
    public class Order_info implements Serializable, DontObfuscateInterface {

        public String a_id;
        public String actual_amount;
        public String appname;
        public String ctime;
        public String email;
        public String endTime;
        public String is_mai;
        public String mobile;
        public String nickname;
        public String order_no;
        public String pay_time;
        public String sex;
        public String status;
        public String ticket_name;
        /**
         * Also the denominator of the verified count line. For example, a first ticket with
         * verify_num "1" and "3" here shows "1/3".
         */
        public String ticket_num;
        public String ticket_price;
        public String userid;
        public String username;

        public String getA_id() {
            return a_id;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public String getAppname() {
            return appname;
        }

        public String getCtime() {
            return ctime;
        }

        public String getEmail() {
            return email;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIs_mai() {
            return is_mai;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getTicket_name() {
            return ticket_name;
        }

        public String getTicket_num() {
            return ticket_num;
        }

        public String getTicket_price() {
            return ticket_price;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setA_id(String a_id) {
            this.a_id = a_id;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIs_mai(String is_mai) {
            this.is_mai = is_mai;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTicket_name(String ticket_name) {
            this.ticket_name = ticket_name;
        }

        public void setTicket_num(String ticket_num) {
            this.ticket_num = ticket_num;
        }

        public void setTicket_price(String ticket_price) {
            this.ticket_price = ticket_price;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * One ticket row. The parsed values of verify_num and ticket_num decide whether it can still
     * be verified. Equal values mark it fully used, so it gets no selection entry and a tap only
     * shows a toast.
     */
    public class Ticket implements Serializable, DontObfuscateInterface {

        public String a_id;
        public String ctime;
        /**
         * Sent in the write-off request, comma-joined when several tickets are selected. It is
         * also the key that matches a tapped row to its selection entry.
         */
        public String id;
        /**
         * Shown in its own row behind the ID card label. That row is hidden when this is empty.
         */
        public String id_card;
        public String order_no;
        public String phone;
        /**
         * Shown as the holder name; when it is empty the username is shown instead.
         */
        public String realname;
        public String ticket_name;
        public String ticket_no;
        /**
         * Allowed uses of this ticket, compared with verify_num. For example, "2" allowed with "2"
         * verified leaves nothing to verify.
         */
        public String ticket_num;
        public String ticket_price;
        public String ticket_qr_code;
        public String userid;
        public String username;
        /**
         * Uses already verified. If it is not a number, parsing throws before ticket_num is read.
         * Both counts then stay 0 and compare equal, so the ticket counts as fully used.
         */
        public String verify_num;

        public String getA_id() {
            return a_id;
        }

        public String getCtime() {
            return ctime;
        }

        public String getId() {
            return id;
        }

        public String getId_card() {
            return id_card;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public String getTicket_name() {
            return ticket_name;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getTicket_num() {
            return ticket_num;
        }

        public String getTicket_price() {
            return ticket_price;
        }

        public String getTicket_qr_code() {
            return ticket_qr_code;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getVerify_num() {
            return verify_num;
        }

        public void setA_id(String a_id) {
            this.a_id = a_id;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setTicket_name(String ticket_name) {
            this.ticket_name = ticket_name;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setTicket_num(String ticket_num) {
            this.ticket_num = ticket_num;
        }

        public void setTicket_price(String ticket_price) {
            this.ticket_price = ticket_price;
        }

        public void setTicket_qr_code(String ticket_qr_code) {
            this.ticket_qr_code = ticket_qr_code;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVerify_num(String verify_num) {
            this.verify_num = verify_num;
        }

    }

}
