/*
 * Stand-in for the conference back end (its servers can't be had here), written from the app's
 * calls. It serves the five https hosts the app names on 127.0.0.1:443 (the names resolve there
 * through -Djdk.net.hosts.file, TLS uses the keystore the build makes). Every answer is computed
 * from event.json beside it and from the state it keeps while it runs: redeemed vouchers with
 * their vCards, push tokens, ratings and uploaded pictures, which the PhotoConnect page lists.
 * Images are generated plain PNGs.
 */
package stubserver;

import fi.iki.elonen.NanoHTTPD;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, made by launch(). The public maps let tests read what the app sent,
 * and reset() empties them between tests. They are concurrent maps because the server may handle
 * requests on several threads.
 */
public class ConferenceServer extends NanoHTTPD {

    private static ConferenceServer running;

    /**
     * Parsed once in the constructor and only read afterwards; every answer below is derived from
     * it.
     */
    private final JSONObject event;
    /** voucher -> the vCard fields sent when it was redeemed */
    public final Map<String, Map<String, String>> redeemed = new ConcurrentHashMap<>();
    /** DeviceID -> NotificatorID */
    public final Map<String, String> notifiers = new ConcurrentHashMap<>();
    /** "voucher/session/day" -> the poll fields sent */
    public final Map<String, Map<String, String>> ratings = new ConcurrentHashMap<>();
    /** file name -> picture bytes */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private ConferenceServer() throws Exception {
        super("127.0.0.1", 443);
        try (InputStream in = ConferenceServer.class.getResourceAsStream("event.json");
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            event = new JSONObject(s.useDelimiter("\\A").next());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // Both stub.storepass and stub.keystore must be set; the one password opens the store and
        // its key.
        char[] pass = System.getProperty("stub.storepass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // A null protocol list leaves the socket with its default TLS protocols.
        makeSecure(NanoHTTPD.makeSSLSocketFactory(ks, kmf), null);
    }

    /** Starts the server once; later calls give the running one. */
    public static synchronized ConferenceServer launch() throws Exception {
        if (running == null) {
            ConferenceServer server = new ConferenceServer();
            // Reads time out after 30 seconds; the daemon thread lets the JVM exit without a stop
            // call.
            server.start(30000, true);
            running = server;
        }
        return running;
    }

    /** Forgets the state kept so far. */
    public void reset() {
        redeemed.clear();
        notifiers.clear();
        ratings.clear();
        uploads.clear();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Strips the port, so "api.conference.example:443" becomes "api.conference.example".
        String host = session.getHeaders().getOrDefault("host", "").replaceAll(":\\d+$", "");
        // Strips leading slashes, so "//GCSMap.html" becomes "GCSMap.html".
        String path = session.getUri().replaceAll("^/+", "");
        try {
            // Upload is routed before parseBody because upload() reads the raw body stream itself;
            // once parseBody had consumed it, nothing would be left to read.
            if (host.equals("api.conference.example") && path.equals("ImgSndMobile.php"))
                return upload(session);
            if (host.equals("api.conference.example") && path.equals("GCSMap.html"))
                return newFixedLengthResponse(Response.Status.OK, "text/html", map());
            // The query string is not part of getUri(), so only scheme, host and path are compared
            // with the configured URL.
            if (("https://" + host + "/" + path).equals(event.getString("photoConnect")))
                return newFixedLengthResponse(Response.Status.OK, "text/html",
                        page("PhotoConnect", new java.util.TreeSet<>(uploads.keySet())));
            if (host.equals("api.events-portal.example") && path.startsWith("EventImagesMobileApp/"))
                return image(path.substring(path.indexOf('/') + 1), photoNames());
            if (host.equals("media.event-host.example") && path.startsWith("IconsMobileApp/"))
                return image(path.substring(path.indexOf('/') + 1), sessionValues("type"));

            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            Map<String, String> p = new HashMap<>();
            // Holds query and form parameters alike; only the first value of a repeated name is
            // kept.
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet())
                p.put(e.getKey(), e.getValue().get(0));
            // Only the three content calls are checked against the voucher list; a missing
            // VoucherID passes, as validVoucher treats null as not signed in.
            JSONObject answer = path.matches("Get(Configuration|XmlDay|AsciiFile)\\.php") && !validVoucher(p.get("VoucherID"))
                    ? status(6, "The voucher " + p.get("VoucherID") + " is not valid for this event.")
                    : form(host + "/" + path, p);
            if (answer == null)
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    /**
     * call is host/path; an unknown pair gives null, which serve turns into a 404.
     */
    private JSONObject form(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "api.conference.example/AddNotifier.php":
                // A missing DeviceID is stored under the empty key; registering the same device
                // again replaces its NotificatorID.
                notifiers.put(p.getOrDefault("DeviceID", ""), p.getOrDefault("NotificatorID", ""));
                return status(0, "Notifications registered.");
            case "api.conference.example/GetConfiguration.php":
                return configuration();
            case "api.conference.example/GetXmlDay.php":
                return data("content", dayXml(Integer.parseInt(p.getOrDefault("DayNr", "0").trim())));
            case "api.conference.example/GetAsciiFile.php":
                return asciiFile(p.getOrDefault("FileType", ""));
            case "api.conference.example/GetVCard.php":
                return vCard(p.get("VoucherID"), p.get("PartnerVoucherID"));
            case "api.events-portal.example/EventDetail2.php":
                return eventDetail(p.getOrDefault("PresentationID", ""));
            case "api.events-portal.example/GetPresenterBio.php":
                return presenterBio(p.getOrDefault("PresenterName", ""));
            case "poll-server.example/InstantPoll.php":
                return poll(p);
            case "api.eventapp.example/RedeemVoucher.php":
                return redeem(p);
            default:
                return null;
        }
    }

    private static JSONObject status(int result, String desc) throws JSONException {
        // _result is sent as a string, e.g. status(0, "x") gives {"_result":"0","_desc":"x"}.
        return new JSONObject().put("_result", String.valueOf(result)).put("_desc", desc);
    }

    /**
     * Takes name, value pairs and stores every value as a string, so data("EventDays", 3) gives
     * {"EventDays":"3"}; an odd count throws and ends as a 500.
     */
    private static JSONObject data(Object... nameValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < nameValues.length; i += 2)
            o.put((String) nameValues[i], String.valueOf(nameValues[i + 1]));
        return o;
    }

    private JSONObject configuration() throws JSONException {
        JSONObject hotel = event.getJSONObject("hotel");
        // EventDays is the length of the days array, which dayXml uses as the last valid day
        // number.
        return data("Version", event.getInt("version"), "EventDays", event.getJSONArray("days").length(),
                "EventName", event.getString("eventName"), "Twitter", event.getString("twitter"),
                "Facebook", event.getString("facebook"), "PhotoConnect", event.getString("photoConnect"),
                "HotelInfo1", hotel.getString("info1"), "HotelInfo2", hotel.getString("info2"),
                "HotelPhone", hotel.getString("phone"), "HotelLat", hotel.getDouble("lat"),
                "HotelLon", hotel.getDouble("lon"));
    }

    private static String xml(String s) {
        // The ampersand is replaced first, so the &lt; made next is not turned into &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String join(JSONArray names) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length(); i++)
            sb.append(i > 0 ? ", " : "").append(names.getString(i));
        return sb.toString();
    }

    /** The day's sessions as the app reads them; an empty list for a day the event lacks. */
    private String dayXml(int day) throws JSONException {
        JSONArray days = event.getJSONArray("days");
        // Days are numbered from 1, so day 1 reads the array's first element.
        if (day < 1 || day > days.length())
            return "<entries/>";
        JSONObject d = days.getJSONObject(day - 1);
        JSONArray sessions = d.getJSONArray("sessions");
        StringBuilder sb = new StringBuilder("<entries>");
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject s = sessions.getJSONObject(i);
            sb.append("<entry><day>").append(day).append("</day><date>").append(d.getString("date"))
                    .append("</date><hours>").append(s.getString("hours"))
                    .append("</hours><session_type>").append(xml(s.getString("type")))
                    .append("</session_type><code>").append(xml(s.getString("code")))
                    .append("</code><title>").append(xml(s.getString("title")))
                    .append("</title><presenters>").append(xml(join(s.getJSONArray("presenters"))))
                    .append("</presenters><room>").append(xml(s.getString("room")))
                    .append("</room><peppers>").append(s.getInt("peppers")).append("</peppers></entry>");
        }
        return sb.append("</entries>").toString();
    }

    private JSONObject asciiFile(String type) throws JSONException {
        switch (type) {
            case "PresentersList": {
                JSONArray presenters = event.getJSONArray("presenters");
                StringBuilder sb = new StringBuilder("<entries>");
                for (int i = 0; i < presenters.length(); i++)
                    sb.append("<entry><name>").append(xml(presenters.getJSONObject(i).getString("name")))
                            .append("</name></entry>");
                // The StringBuilder goes through String.valueOf in data(), so its text is sent.
                return data("content", sb.append("</entries>"));
            }
            case "UsefulInfo":
                return data("content", event.getString("usefulInfo"));
            case "WhatsNew":
                return data("content", event.getString("whatsNew"));
            default:
                // Result 4 marks an unknown file type and carries no content field.
                return status(4, "Unknown file type " + type + ".");
        }
    }

    private String map() throws JSONException {
        // The TreeSet drops repeated rooms and sorts them, giving a stable page.
        return page("rooms", new java.util.TreeSet<>(sessionValues("room")));
    }

    /** A plain HTML page: the event name with this heading, then a list of these items. */
    private String page(String heading, Iterable<String> items) throws JSONException {
        // The event name and items are escaped, the heading is not; only fixed headings are passed
        // in.
        StringBuilder sb = new StringBuilder("<html><body><h1>").append(xml(event.getString("eventName")))
                .append(" - ").append(heading).append("</h1><ul>");
        for (String item : items)
            sb.append("<li>").append(xml(item)).append("</li>");
        return sb.append("</ul></body></html>").toString();
    }

    /** The session with this code on that day (any day for day 0), or null. */
    private JSONObject session(String code, int day) throws JSONException {
        JSONArray days = event.getJSONArray("days");
        for (int d = 0; d < days.length(); d++) {
            // For day 2 only days[1] is searched; day 0 searches every day and returns the first
            // match.
            if (day != 0 && day != d + 1)
                continue;
            JSONArray sessions = days.getJSONObject(d).getJSONArray("sessions");
            for (int i = 0; i < sessions.length(); i++)
                if (!code.isEmpty() && sessions.getJSONObject(i).getString("code").equalsIgnoreCase(code))
                    return sessions.getJSONObject(i);
        }
        return null;
    }

    private JSONObject presenter(String name) throws JSONException {
        JSONArray presenters = event.getJSONArray("presenters");
        for (int i = 0; i < presenters.length(); i++)
            if (presenters.getJSONObject(i).getString("name").equals(name))
                return presenters.getJSONObject(i);
        return null;
    }

    private JSONObject eventDetail(String code) throws JSONException {
        JSONObject s = session(code, 0);
        if (s == null)
            return status(3, "The session " + code + " doesn't exist.");
        JSONArray names = s.getJSONArray("presenters");
        JSONObject o = data("title", s.getString("title"), "presenters", join(names),
                "description", s.getString("description"));
        // Always sends four photo/pres pairs. With two presenters, photo3, photo4, pres3 and pres4
        // are empty. A name absent from the presenter list keeps its pres slot but gets an empty
        // photo. Beyond four, names appear only in the joined presenters field.
        for (int i = 0; i < 4; i++) {
            JSONObject p = i < names.length() ? presenter(names.getString(i)) : null;
            o.put("photo" + (i + 1), p == null ? "" : p.getString("photo"));
            o.put("pres" + (i + 1), i < names.length() ? names.getString(i) : "");
        }
        return o;
    }

    private JSONObject presenterBio(String name) throws JSONException {
        JSONObject p = presenter(name);
        if (p == null)
            return status(3, "No biography for " + name + ".");
        return data("biography", p.getString("bio"), "photo", p.getString("photo"));
    }

    /**
     * Parallel to VCARD_OUT: the request field at index n is stored under the name at the same
     * index, so both arrays must keep the same length and order.
     */
    private static final String[] VCARD_IN = {"FirstName", "LastName", "JobTitle", "Company", "Address1",
            "Address2", "ZipCode", "City", "Country", "Email", "PhoneNr", "MobileNr", "WebSite"};
    private static final String[] VCARD_OUT = {"first_name", "last_name", "job_title", "company", "address1",
            "address2", "zipcode", "city", "country", "e_mail", "phone", "mobile", "website"};

    /** Content calls come from devices not signed in ("<nd>") or with a voucher of this event. */
    private boolean validVoucher(String voucher) throws JSONException {
        // Looks for the voucher with quotes on both sides in the array's JSON text, so "AB12" does
        // not match an entry "AB12CD34".
        return voucher == null || voucher.equals("<nd>") || event.getJSONArray("vouchers").toString().contains("\"" + voucher + "\"");
    }

    private JSONObject redeem(Map<String, String> p) throws JSONException {
        // The voucher is trimmed and must equal a listed one exactly.
        String voucher = p.getOrDefault("VoucherID", "").trim();
        JSONArray vouchers = event.getJSONArray("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            if (vouchers.getString(i).equals(voucher)) {
                Map<String, String> card = new LinkedHashMap<>();
                for (int n = 0; n < VCARD_IN.length; n++)
                    card.put(VCARD_OUT[n], p.getOrDefault(VCARD_IN[n], "").trim());
                // Redeeming a voucher again replaces its stored card.
                redeemed.put(voucher, card);
                return status(0, "Welcome " + card.get("first_name") + ", your voucher is redeemed.");
            }
        }
        return status(1, "The voucher " + voucher + " is not valid.");
    }

    private JSONObject vCard(String voucher, String partner) throws JSONException {
        // The asker must have redeemed their own voucher before any partner card is given.
        if (voucher == null || !redeemed.containsKey(voucher))
            return status(2, "Your voucher is not redeemed. Please sign in.");
        Map<String, String> card = partner == null ? null : redeemed.get(partner);
        if (card == null)
            return status(2, "No vCard for the code " + partner + ".");
        // Answers with the stored card's flat fields under the VCARD_OUT names.
        return new JSONObject(card);
    }

    private JSONObject poll(Map<String, String> p) throws JSONException {
        String voucher = p.getOrDefault("VoucherID", "");
        if (!redeemed.containsKey(voucher))
            return status(2, "Your voucher is not redeemed. Please sign in.");
        String code = p.getOrDefault("PresentationID", "");
        int day = Integer.parseInt(p.getOrDefault("Day", "0").trim());
        // The rated session must exist on the given day; Day 0 or a missing Day is refused.
        if (day == 0 || session(code, day) == null)
            return status(3, "The session " + code + " doesn't exist on day " + day + ".");
        // The key upper-cases the code, so "ab1" and "AB1" on day 2 by voucher v share "v/AB1/2";
        // a new rating replaces the old, and every sent field is kept.
        ratings.put(voucher + "/" + code.toUpperCase() + "/" + day, new HashMap<>(p));
        return status(0, "Thank you for rating " + code + ".");
    }

    /** Reads the app's multipart body (its part has no Content-Type) and keeps the picture. */
    private Response upload(IHTTPSession session) throws IOException, JSONException {
        // A missing Content-Length reads nothing, which then gives the 400 below.
        int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
        byte[] body = new byte[length];
        new DataInputStream(session.getInputStream()).readFully(body);
        // ISO-8859-1 maps each byte to one char, so indices found in text are byte offsets into
        // body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = text.indexOf("filename=\"");
        // start is the blank line ending the file part's headers; the picture begins four bytes
        // later.
        int start = text.indexOf("\r\n\r\n", nameAt);
        String contentType = session.getHeaders().getOrDefault("content-type", "");
        // Everything after "boundary=" is taken as the boundary.
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        int end = text.lastIndexOf("\r\n--" + boundary + "--");
        if (nameAt < 0 || start < 0 || end < start)
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json",
                    status(5, "No picture in the request.").toString());
        String name = text.substring(nameAt + 10, text.indexOf('"', nameAt + 10));
        // The picture lies between the headers and the CRLF before the closing boundary. With
        // start 100 and end 1104, that is 1000 bytes from offset 104.
        byte[] picture = new byte[end - start - 4];
        System.arraycopy(body, start + 4, picture, 0, picture.length);
        // An upload with a file name already kept replaces it.
        uploads.put(name, picture);
        return newFixedLengthResponse(Response.Status.OK, "application/json",
                status(0, "Picture " + name + " received.").toString());
    }

    private java.util.Set<String> photoNames() throws JSONException {
        // A set, so a photo shared by presenters is listed once.
        java.util.Set<String> names = new java.util.HashSet<>();
        JSONArray presenters = event.getJSONArray("presenters");
        for (int i = 0; i < presenters.length(); i++)
            names.add(presenters.getJSONObject(i).getString("photo"));
        return names;
    }

    /** This field of every session, such as its room or type. */
    private java.util.Set<String> sessionValues(String field) throws JSONException {
        // Duplicates collapse, e.g. a room used by many sessions appears once.
        java.util.Set<String> values = new java.util.HashSet<>();
        JSONArray days = event.getJSONArray("days");
        for (int d = 0; d < days.length(); d++) {
            JSONArray sessions = days.getJSONObject(d).getJSONArray("sessions");
            for (int i = 0; i < sessions.length(); i++)
                values.add(sessions.getJSONObject(i).getString(field));
        }
        return values;
    }

    /** A solid PNG whose colour comes from the name, for the names the data holds. */
    private Response image(String name, java.util.Set<String> known) throws IOException {
        // Only names taken from the event data get an image; others get a 404.
        if (!known.contains(name))
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
        BufferedImage picture = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        // Color(int) uses the low 24 bits as RGB; the OR makes each channel at least 64, so a hash
        // of 0 gives 0x404040 rather than black.
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // The length is the PNG's byte count, so the response is sent with a fixed length.
        return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
    }
}
