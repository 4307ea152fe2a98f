/*
 * Stand-in for the app's back-end SOAP web service (ServerAccess.asmx), which cannot be had.
 * It is written from the client's calls (web/WebSevice.java, CommonUtilities, entity/*.fromString):
 * one SOAP operation, ExecuteProcedure(val), where val
 * is "<procedureNo>,<payload>", fields separated by "|||" and records by "{@$}".
 * JDK only, data kept in memory. Start: java stubs/server/standin/ServerAccess.java 8080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServerAccess {
    static final String FAIL = "Fail", OK = "Success", NONE = "No Records";
    static final String FS = "|||", RS = "{@$}";
    /** Date sent for values never supplied; the client needs three tokens and a numeric month. */
    static final String NODATE = "01/01/1970 12:00:00 AM";
    static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<ExecuteProcedureResponse xmlns=\"http://tempuri.org/\"><ExecuteProcedureResult>";
    static final String SOAP_TAIL = "</ExecuteProcedureResult></ExecuteProcedureResponse></soap:Body></soap:Envelope>";

    /**
     * Field types, per Save procedure, of the fields between ServerPk and iStatus (the Get record is
     * ServerPk, these fields, iStatus, VersionNo, then CreateDate for help and notices).
     * n number, s text, b boolean, d date, a digit k: a code 0..k (0 when out of range).
     */
    static final Map<Integer, String> TYPES = Map.ofEntries(
            Map.entry(7, "nsb"), Map.entry(9, "nsb"), Map.entry(11, "nsb"), Map.entry(13, "nsb"),
            Map.entry(15, "nssb"), Map.entry(17, "nsnsb"), Map.entry(19, "nssssssss"), Map.entry(21, "nbs"),
            Map.entry(23, "n6s"), Map.entry(25, "nss"), Map.entry(31, "nns"));
    /** Member fields 1..24 of procedures 28/27 (field 0, MemberNo, is the key). */
    static final String MEMBER = "nssdsssd35dsss87sdssssss";
    static final DateTimeFormatter REG_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);

    /** A stored row: a member, a member sub-record, a help request, a notice or a chat. */
    static final class Row {
        final long pk;
        String[] f;
        long status, version;
        String date;                 // CreateDate (help, notice, chat), already converted
        boolean approved;            // members: has been 1 or 4 at some time (distributed by 27)
        String mobile = "", regTime = ""; // members: for procedure 2

        Row(long pk) { this.pk = pk; }

        String record() {
            StringBuilder b = new StringBuilder().append(pk);
            for (String s : f) b.append(FS).append(s);
            b.append(FS).append(status).append(FS).append(version);
            return date == null ? b.toString() : b.append(FS).append(date).toString();
        }
    }

    /** Rows of one table, by key, with the table's own key sequence. */
    static final class Table {
        final Map<Long, Row> rows = new LinkedHashMap<>();
        long nextPk = 1;

        Row add() {
            Row r = new Row(nextPk++);
            rows.put(r.pk, r);
            return r;
        }
    }

    private final Table members = new Table();
    private final Map<Integer, Table> tables = new LinkedHashMap<>(); // by Save procedure number
    private long version; // the one version counter; first value handed out is 1
    private HttpServer http;

    public ServerAccess() {
        for (int p : TYPES.keySet()) tables.put(p, new Table());
    }

    // ---------------------------------------------------------------- start, stop, HTTP/SOAP

    public static void main(String[] args) throws IOException {
        ServerAccess s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ServerAccess listening on 127.0.0.1:" + s.getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ServerAccess start(int port) throws IOException {
        ServerAccess s = new ServerAccess();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange x) throws IOException {
        try {
            if (!x.getRequestURI().getPath().toLowerCase(Locale.ROOT).endsWith("/serveraccess.asmx")) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(x.getRequestMethod())) {
                x.getResponseHeaders().set("Allow", "POST");
                x.sendResponseHeaders(405, -1);
                return;
            }
            String result;
            try {
                result = execute(readVal(x.getRequestBody()));
            } catch (Exception e) {
                result = FAIL;
            }
            byte[] body = (SOAP_HEAD + escape(result) + SOAP_TAIL).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The client asks to close; saying so keeps it from reusing the closed connection.
            x.getResponseHeaders().set("Connection", "close");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
        } finally {
            x.close();
        }
    }

    /** The text of Envelope/Body/ExecuteProcedure/val. */
    static String readVal(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element call = (Element) f.newDocumentBuilder().parse(in)
                .getElementsByTagNameNS("*", "ExecuteProcedure").item(0);
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && "val".equals(n.getLocalName())) return n.getTextContent();
        throw new IllegalArgumentException("no val");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    // ---------------------------------------------------------------- procedures

    /** Runs one procedure, val = "<procNo>,<payload>", and returns the reply text. */
    public synchronized String execute(String val) {
        try {
            int comma = val.indexOf(',');
            int p = Integer.parseInt(val.substring(0, comma).trim());
            String a = val.substring(comma + 1); // split at the first comma only
            switch (p) {
                case 1: return register(fields(a));
                case 2: return pendingMembers();
                case 3: return setMember(num(a), 1);
                case 4: return setMember(num(a), 3);
                case 5: return registerGcm(fields(a));
                case 6: {
                    Row m = members.rows.get(num(a));
                    return m == null ? FAIL : Long.toString(m.status);
                }
                case 7: case 9: case 11: case 13: case 15: case 17: case 19: case 21: case 23: case 25: case 31:
                    return save(p, fields(a));
                case 8: case 10: case 12: case 14: case 16: case 18: case 20: case 22: case 24:
                    return get(tables.get(p - 1), num(a), r -> true, r -> r.status == 2);
                case 26: // no pending notices here (32 covers them); 2 deletes, 1/3/4 are stored
                    return get(tables.get(25), num(a), r -> r.status != 0, r -> r.status == 2);
                case 27: // live members 1/4; 2/3 as deletion markers only once distributed
                    return get(members, num(a), r -> r.status == 1 || r.status == 4 || r.approved && (r.status == 2 || r.status == 3),
                            r -> r.status == 2 || r.status == 3);
                case 28: return updateMember(fields(a));
                case 29: return setNotice(num(a), 1);
                case 30: return setNotice(num(a), 3);
                case 32: // every pending notice; the client's version (0 on its first pass) is not needed
                    return get(tables.get(25), Long.MIN_VALUE, r -> r.status == 0, r -> false);
                case 33: {
                    String[] f = fields(a);
                    long st = num(f[1]);
                    return f.length == 2 && st >= 0 && st <= 4 ? setMember(num(f[0]), st) : FAIL;
                }
                default: return FAIL;
            }
        } catch (RuntimeException e) {
            return FAIL;
        }
    }

    /** 1: BatchNo, GCMId (empty), DeviceId, First, Middle, Last, DOB dd/MMM/yyyy, Mobile, Email. */
    private String register(String[] a) {
        if (a.length != 9) return FAIL;
        String[] f = new String[MEMBER.length()];
        for (int i = 0; i < f.length; i++) f[i] = value(MEMBER.charAt(i), null);
        int[] slot = {0, 1, 2, 4, 5, 6, 7}; // request fields 0..6 -> member fields 1,2,3,5,6,7,8
        for (int i = 0; i < slot.length; i++) f[slot[i]] = value(MEMBER.charAt(slot[i]), a[i]);
        boolean first = members.rows.isEmpty();
        Row m = members.add();
        m.f = f;
        m.status = first ? 4 : 0; // the first member ever registered is the admin
        m.approved = first;
        m.mobile = text(a[7]);
        m.regTime = LocalDateTime.now().format(REG_TIME);
        m.version = ++version;
        Row phone = subRow(9, m.pk, a[7]), email = subRow(11, m.pk, a[8]);
        return m.pk + FS + phone.pk + FS + email.pk;
    }

    private Row subRow(int table, long memberNo, String s) {
        Row r = tables.get(table).add();
        r.f = new String[] {Long.toString(memberNo), text(s), "false"};
        r.version = ++version;
        return r;
    }

    /** 2: MemberNo|||BatchNo|||First|||Middle|||Last|||DOB|||Mobile|||RegisteredTime, oldest first. */
    private String pendingMembers() {
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Row m : members.rows.values()) {
            if (m.status != 0) continue;
            n++;
            b.append(RS).append(String.join(FS, Long.toString(m.pk), m.f[0], m.f[4], m.f[5], m.f[6], m.f[7], m.mobile, m.regTime));
        }
        return n == 0 ? NONE : n + b.toString();
    }

    /** 3, 4, 33: change a member's status; it is then redistributed by 27. */
    private String setMember(long memberNo, long status) {
        Row m = members.rows.get(memberNo);
        if (m == null) return FAIL;
        m.status = status;
        m.approved |= status == 1 || status == 4;
        m.version = ++version;
        return OK;
    }

    /** 5: MemberNo|||GCMId. */
    private String registerGcm(String[] a) {
        Row m = a.length == 2 ? members.rows.get(num(a[0])) : null;
        if (m == null) return FAIL;
        m.f[1] = text(a[1]);
        m.version = ++version;
        return OK;
    }

    /** 28: the 25 member fields; iStatus is not touched. Replies the same MemberNo. */
    private String updateMember(String[] a) {
        if (a.length != MEMBER.length() + 1) return FAIL;
        Row m = members.rows.get(num(a[0]));
        if (m == null) return FAIL;
        String[] f = new String[MEMBER.length()];
        for (int i = 0; i < f.length; i++) f[i] = value(MEMBER.charAt(i), a[i + 1]);
        m.f = f;
        m.version = ++version;
        return Long.toString(m.pk);
    }

    /** 29, 30: approve or reject a notice. */
    private String setNotice(long pk, long status) {
        Row r = tables.get(25).rows.get(pk);
        if (r == null) return FAIL;
        r.status = status;
        r.version = ++version;
        return OK;
    }

    /**
     * The Save procedures: ServerPk|||fields|||iStatus[|||CreateDate]. ServerPk 0, or a key the
     * server does not know, inserts; otherwise the row is updated. Replies the row's key.
     */
    private String save(int p, String[] a) {
        String types = TYPES.get(p);
        boolean dated = p == 23 || p == 25 || p == 31;
        if (a.length != types.length() + (dated ? 3 : 2)) return FAIL;
        long pk = num(a[0]);
        String[] f = new String[types.length()];
        for (int i = 0; i < f.length; i++) f[i] = value(types.charAt(i), a[i + 1]);
        long status = num(a[f.length + 1]);
        Table t = tables.get(p);
        Row r = t.rows.get(pk);
        if (r == null && p == 19) // one location per member: a re-sent first location updates it
            r = t.rows.values().stream().filter(x -> x.f[0].equals(f[0])).findFirst().orElse(null);
        if (r == null) {
            r = t.add();
            r.date = dated ? date(a[a.length - 1]) : null; // kept on later updates
            if (p == 25 && status != 2) status = 0; // new notices wait for an admin (32, 29, 30)
        } else if (p == 25 && status == 0 && r.status != 0) {
            status = r.status; // re-uploads of a fetched pending copy never move a notice back to pending
        }
        r.f = f;
        r.status = status;
        r.version = ++version;
        return Long.toString(r.pk);
    }

    /**
     * The Get procedures: every row with VersionNo > v that passes {@code send}; live rows first,
     * then deletion markers, each ascending by VersionNo. The header is the VersionNo of the last
     * record sent, so the client's loop (while last record's VersionNo < header) ends. A reply of
     * markers only starts with the newest live row (or, if the table has none, with the first
     * marked row sent as live just before its own marker), so that the first record is never a
     * deletion.
     */
    private static String get(Table t, long v, Predicate<Row> send, Predicate<Row> dead) {
        List<Row> live = new ArrayList<>(), gone = new ArrayList<>();
        for (Row r : t.rows.values())
            if (r.version > v && send.test(r)) (dead.test(r) ? gone : live).add(r);
        if (live.isEmpty() && gone.isEmpty()) return NONE;
        Comparator<Row> byVersion = Comparator.comparingLong(r -> r.version);
        live.sort(byVersion);
        gone.sort(byVersion);
        if (live.isEmpty())
            t.rows.values().stream().filter(r -> send.test(r) && !dead.test(r)).max(byVersion).ifPresent(live::add);
        if (live.isEmpty()) { // no live row in the table: the first deleted row, as live, then its marker
            Row first = gone.get(0), copy = new Row(first.pk);
            copy.f = first.f;
            copy.date = first.date;
            copy.status = 1;
            copy.version = first.version;
            live.add(copy);
        }
        live.addAll(gone);
        StringBuilder b = new StringBuilder().append(live.get(live.size() - 1).version);
        for (Row r : live) b.append(RS).append(r.record());
        return b.toString();
    }

    // ---------------------------------------------------------------- values

    static String[] fields(String payload) {
        return payload.split(Pattern.quote(FS), -1); // literal "|||", trailing empty fields kept
    }

    static long num(String s) {
        return Long.parseLong(s.trim());
    }

    /** A request value stored in its reply form; {@code s == null} gives the default. */
    static String value(char type, String s) {
        switch (type) {
            case 'n': return s == null ? "0" : Long.toString(num(s));
            case 'b': return Boolean.toString(s != null && Boolean.parseBoolean(s.trim()));
            case 'd': return s == null ? NODATE : date(s);
            case 's': return s == null ? "" : text(s);
            default: { // a code 0..max
                long v = s == null ? 0 : num(s);
                return v >= 0 && v <= type - '0' ? Long.toString(v) : "0";
            }
        }
    }

    /**
     * Text as sent, trimmed (replies to 1, 2 and 6 are not trimmed by the client); a Java null
     * printed as "null" becomes empty; a record separator inside text, which would break every
     * later Get of the table, is broken up.
     */
    static String text(String s) {
        s = s.trim();
        return s.equals("null") ? "" : s.replace(RS, "{@ $}");
    }

    /**
     * "dd/MMM/yyyy hh:mm:ss aa" (month name or number, any locale's AM/PM case) or the date alone
     * becomes "dd/MM/yyyy hh:mm:ss AM|PM", the wall-clock values kept (no time-zone conversion),
     * which CommonUtilities.GetlongDate reads back. Unreadable text gives the placeholder.
     */
    static String date(String s) {
        try {
            String[] t = s.trim().split("\\s+");
            String[] d = t[0].split("/");
            int day = Integer.parseInt(d[0].trim()), month = month(d[1].trim()), year = Integer.parseInt(d[2].trim());
            int h = 12, min = 0, sec = 0;
            boolean pm = false;
            if (t.length > 1) {
                String[] c = t[1].split(":");
                h = Integer.parseInt(c[0]);
                min = Integer.parseInt(c[1]);
                sec = c.length > 2 ? Integer.parseInt(c[2]) : 0;
                String ap = t.length > 2 ? t[2].replace(".", "").toUpperCase(Locale.ROOT) : "";
                if (ap.equals("AM") || ap.equals("PM")) {
                    if (h < 0 || h > 12) return NODATE;
                    pm = ap.equals("PM");
                    if (h == 0) h = 12;
                } else { // a 24-hour time
                    if (h < 0 || h > 23) return NODATE;
                    pm = h >= 12;
                    h = h % 12 == 0 ? 12 : h % 12;
                }
            }
            if (d.length != 3 || day < 1 || day > 31 || month < 1 || month > 12 || year < 1 || year > 9999
                    || min < 0 || min > 59 || sec < 0 || sec > 59) return NODATE;
            return String.format(Locale.ROOT, "%02d/%02d/%04d %02d:%02d:%02d %s", day, month, year, h, min, sec, pm ? "PM" : "AM");
        } catch (RuntimeException e) {
            return NODATE;
        }
    }

    /** A month number, or an English month name by its first three letters ("Sept" works). */
    static int month(String s) {
        if (!s.isEmpty() && s.chars().allMatch(Character::isDigit)) return Integer.parseInt(s);
        int i = "janfebmaraprmayjunjulaugsepoctnovdec".indexOf(s.substring(0, 3).toLowerCase(Locale.ROOT));
        return i >= 0 && i % 3 == 0 ? i / 3 + 1 : -1;
    }
}
