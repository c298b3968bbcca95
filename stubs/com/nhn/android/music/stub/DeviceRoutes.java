/*
 * Serves the device-hash, adult-status, device-list, settings and profile routes. Each user's
 * Devices come from r.userState, and every read or change synchronizes on that object.
 * changeDevice does nothing to a hash that is already registered, and then reports isChanged
 * false. Without targetDeviceSeq it adds the device while fewer than MAX_REGISTER are held. With a
 * targetDeviceSeq it replaces the device of that seq and uses up one of the MAX_SWITCH changes.
 * Seqs come from nextSeq and are never reused. Adult status and the self-auth link are worked out
 * from the account's yyyyMMdd dates against today. The profile route answers 401 JSON when there
 * is no user or no account.
 */
package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 19: device registration and account. The hashed device id
 * is computed from the raw one; each user's registered devices are per-user state (at most
 * MAX_REGISTER, MAX_SWITCH replacements); the adult status and profile come from the catalogue's
 * "accounts" section (birthDate yyyyMMdd, optional selfAuthDate, group, nickName).
 */
final class DeviceRoutes {
    static final int MAX_REGISTER = 2;
    static final int MAX_SWITCH = 3;

    /** One registered device of a user. */
    static final class Device {
        final int seq;
        final String hash;
        final String name;
        final String registDate;

        Device(int seq, String hash, String name) {
            this.seq = seq;
            this.hash = hash;
            this.name = name;
            this.registDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        }
    }

    /** A user's registered devices and the replacements used so far. */
    static final class Devices {
        final List<Device> list = new ArrayList<Device>();
        int switches;
        int nextSeq = 1;
    }

    private DeviceRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/device/hash/{deviceId}", r -> {
            String id = r.path("deviceId");
            return Xml.result(Xml.wrap("deviceIdInfo", Xml.el("deviceId", id) + Xml.el("hashedDeviceId", hash(id))));
        });
        server.route("GET", "/music/mobilemusicapp_userinfo_userAdultStatus.xml", r -> {
            if (r.user == null) {
                return Xml.messageError("ER310", "Sign in first.");
            }
            JsonObject u = user(r);
            boolean adult = isAdult(u);
            boolean selfAuth = selfAuthWithinYear(u);
            return Xml.message(Xml.el("isAdult", adult) + Xml.el("isWithinOneYearSelfAuthDt", selfAuth)
                    + Xml.el("isYouthByBirthDay", !adult) + Xml.el("isGroup", u != null && u.has("group") && u.get("group").getAsBoolean())
                    + (adult && !selfAuth ? Xml.el("selfAuthUrl", selfAuthUrl(r)) : ""));
        });
        MusicStubServer.Handler myDevices = r -> r.user == null ? Xml.messageError("ER310", "Sign in first.") : devices(r, devices(r), false);
        server.route("GET", "/music/userInfo_getMyDevice.xml", myDevices);
        server.route("GET", "/music/mobilemusicapp_device_myDeviceInfo.xml", myDevices);
        server.route("POST", "/music/userInfo_changeDevice.xml", DeviceRoutes::changeDevice);
        server.route("GET", "/music/mobilemusicapp_more_settings.xml", r -> {
            if (r.user == null) {
                return Xml.messageError("ER310", "Sign in first.");
            }
            JsonObject u = user(r);
            boolean registered = find(devices(r), r.param("deviceId")) != null;
            return Xml.message((isAdult(u) && !selfAuthWithinYear(u) ? Xml.el("selfAuth", selfAuthUrl(r)) : "")
                    + Xml.el("hasMyMobileTicket", false) + Xml.el("isDeviceRegistered", registered));
        });
        server.route("GET", "/url_get_user_profile", r -> {
            JsonObject u = r.user != null ? user(r) : null;
            if (u == null) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json", "{\"error\":\"NOT_LOGIN\"}");
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("nick_name", Catalogue.str(u, "nickName"));
            profile.addProperty("image_url", Xml.imageUrl(r, "user", r.user));
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", profile.toString());
        });
    }

    /** Registers this device (no targetDeviceSeq) or puts it in place of the device of that seq. */
    private static Response changeDevice(StubRequest r) {
        if (r.user == null) {
            return Xml.messageError("ER310", "Sign in first.");
        }
        String hash = r.param("hashedDeviceId");
        if (hash == null || hash.isEmpty()) {
            return Xml.messageError("ER400", "No device given.");
        }
        Devices devices = devices(r);
        synchronized (devices) {
            boolean changed = false;
            if (find(devices, hash) == null) {
                String target = r.param("targetDeviceSeq");
                if (target == null) {
                    if (devices.list.size() >= MAX_REGISTER) {
                        return Xml.messageError("ER409", "No more devices can be registered.");
                    }
                    devices.list.add(new Device(devices.nextSeq++, hash, r.param("deviceName", "Android")));
                } else {
                    Device old = null;
                    for (Device d : devices.list) {
                        if (String.valueOf(d.seq).equals(target.trim())) {
                            old = d;
                        }
                    }
                    if (old == null) {
                        return Xml.messageError("ER404", "No such device.");
                    }
                    if (devices.switches >= MAX_SWITCH) {
                        return Xml.messageError("ER409", "No more device changes are left.");
                    }
                    devices.list.set(devices.list.indexOf(old), new Device(devices.nextSeq++, hash, r.param("deviceName", "Android")));
                    devices.switches++;
                }
                changed = true;
            }
            return devices(r, devices, changed);
        }
    }

    /** The DeviceInfoResponse of the user's devices. */
    private static Response devices(StubRequest r, Devices devices, boolean changed) {
        StringBuilder list = new StringBuilder("<deviceList>");
        synchronized (devices) {
            for (Device d : devices.list) {
                list.append("<device>").append(Xml.el("deviceName", d.name)).append(Xml.el("hashedDeviceId", d.hash))
                        .append(Xml.el("deviceRegistDate", d.registDate)).append(Xml.el("deviceSeq", d.seq)).append("</device>");
            }
            int restSwitch = MAX_SWITCH - devices.switches;
            return Xml.message(Xml.el("isChangable", restSwitch > 0) + list.append("</deviceList>")
                    + Xml.el("restSwitchCount", restSwitch) + Xml.el("maxSwitchCount", MAX_SWITCH)
                    + Xml.el("maxRegisterCount", MAX_REGISTER) + Xml.el("isRegistrable", devices.list.size() < MAX_REGISTER)
                    + Xml.el("isSwitchable", restSwitch > 0) + Xml.el("isChanged", changed));
        }
    }

    private static Devices devices(StubRequest r) {
        return r.userState("devices", Devices::new);
    }

    private static Device find(Devices devices, String hash) {
        synchronized (devices) {
            for (Device d : devices.list) {
                if (d.hash.equals(hash)) {
                    return d;
                }
            }
        }
        return null;
    }

    static JsonObject user(StubRequest r) {
        return r.catalogue().byId("accounts", r.user);
    }

    /** Nineteen or older by the birth date (a user the catalogue lacks counts as a minor). */
    private static boolean isAdult(JsonObject u) {
        String birth = u != null ? Catalogue.str(u, "birthDate") : null;
        return birth != null && !LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE).plusYears(19).isAfter(LocalDate.now());
    }

    private static boolean selfAuthWithinYear(JsonObject u) {
        String date = u != null ? Catalogue.str(u, "selfAuthDate") : null;
        return date != null && LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).plusYears(1).isAfter(LocalDate.now());
    }

    private static String selfAuthUrl(StubRequest r) {
        return r.server.getBaseUrl() + "/url_self_auth";
    }

    /** The hashed device id: hex SHA-256 of the raw id. */
    static String hash(String rawId) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(rawId.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
