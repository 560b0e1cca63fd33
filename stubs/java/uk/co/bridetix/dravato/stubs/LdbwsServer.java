// Stand-in for the National Rail Live Departure Boards web service (LDBWS, SOAP), not the real
// service: a small HTTP server on 127.0.0.1 that computes departure and arrival boards and service
// details from stubs/resources/ldbws/timetable.txt, laid around the current time.
package uk.co.bridetix.dravato.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Operations (the request's body element): GetDepBoardWithDetailsRequest,
 * GetArrBoardWithDetailsRequest, GetDepartureBoardRequest, GetArrivalBoardRequest (crs,
 * filterCrs, numRows, timeOffset) and GetServiceDetailsRequest (serviceID). Every request needs an
 * AccessToken/TokenValue header. An unknown crs, filterCrs or serviceID gets a SOAP Fault (HTTP 500).
 * <p>
 * Service ids are "route-yyyyMMddHHmm-CRS": the route, the run's departure from its first stop and
 * the station the id was given for. {@link #delay}, {@link #cancel}, {@link #platform} and
 * {@link #shiftClock} change what the server reports while it runs.
 */
public final class LdbwsServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String LDB = "http://thalesgroup.com/RTTI/2017-10-01/ldb/";
    private static final int WINDOW_MINUTES = 120, MAX_ROWS = 150, UNKNOWN_DELAY = -1;
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter RUN = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private static HttpServer server;
    private static String url;
    private static final Map<String, String> stations = new LinkedHashMap<>();
    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Map<String, List<String>> messages = new HashMap<>();

    // Changes made during a run: per run ("route-yyyyMMddHHmm") or per service id (platform)
    private static final Map<String, Integer> delayChanges = new ConcurrentHashMap<>();
    private static final Map<String, String> reasonChanges = new ConcurrentHashMap<>();
    private static final Map<String, String> heldAtChanges = new ConcurrentHashMap<>();
    private static final Map<String, String> cancelChanges = new ConcurrentHashMap<>();
    private static final Map<String, String> platformChanges = new ConcurrentHashMap<>();
    private static volatile int clockShift;

    private LdbwsServer() {
    }

    /** Starts the server once (any free port on 127.0.0.1) and returns its URL. */
    public static synchronized String start() throws IOException {
        if (server != null) return url;
        readTimetable();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", LdbwsServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ldbws-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/OpenLDBWS/ldb11.asmx";
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * The run of this service id runs the given minutes late; -1: it is held before the station of
     * this service id, "Delayed" there and beyond with no estimate yet.
     */
    public static void delay(String serviceID, int minutes, String reason) {
        delayChanges.put(runKey(serviceID), minutes);
        reasonChanges.put(runKey(serviceID), reason);
        heldAtChanges.put(runKey(serviceID), serviceID.substring(serviceID.lastIndexOf('-') + 1));
        cancelChanges.remove(runKey(serviceID));
    }

    public static void cancel(String serviceID, String reason) {
        cancelChanges.put(runKey(serviceID), reason);
    }

    /** The platform at the station this service id was given for. */
    public static void platform(String serviceID, String platform) {
        platformChanges.put(serviceID, platform);
    }

    /** Moves the server's clock by this many minutes (e.g. to let a tracked train depart). */
    public static void shiftClock(int minutes) {
        clockShift = minutes;
    }

    /** Drops every change made with the methods above. */
    public static void reset() {
        delayChanges.clear();
        reasonChanges.clear();
        heldAtChanges.clear();
        cancelChanges.clear();
        platformChanges.clear();
        clockShift = 0;
    }

    // ---- timetable ----

    private static final class Stop {
        final String crs, platform;
        final int minutes;

        Stop(String spec) {
            String[] f = spec.split("/");
            crs = f[0];
            minutes = Integer.parseInt(f[1]);
            platform = f[2].equals("-") ? null : f[2];
        }
    }

    private static final class Route {
        final String id, operator, operatorCode, type;
        final int coaches, every, first;
        final List<Stop> stops = new ArrayList<>();
        int delayEvery, delayRemainder, delayMinutes;
        String delayReason;
        int cancelEvery, cancelRemainder;
        String cancelReason;

        Route(String[] f) {
            id = f[1];
            operator = f[2];
            operatorCode = f[3];
            type = f[4];
            coaches = Integer.parseInt(f[5]);
            every = Integer.parseInt(f[6]);
            first = Integer.parseInt(f[7]);
            for (String spec : f[8].trim().split(" +")) stops.add(new Stop(spec));
        }

        int indexOf(String crs) {
            for (int i = 0; i < stops.size(); i++) if (stops.get(i).crs.equals(crs)) return i;
            return -1;
        }
    }

    private static void readTimetable() throws IOException {
        stations.clear();
        routes.clear();
        messages.clear();
        InputStream in = LdbwsServer.class.getResourceAsStream("/ldbws/timetable.txt");
        if (in == null) throw new IOException("ldbws/timetable.txt is not on the class path");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "station":
                        stations.put(f[1], f[2]);
                        break;
                    case "route":
                        routes.put(f[1], new Route(f));
                        break;
                    case "delay": {
                        Route r = routes.get(f[1]);
                        r.delayEvery = Integer.parseInt(f[2]);
                        r.delayRemainder = Integer.parseInt(f[3]);
                        r.delayMinutes = f[4].equals("?") ? UNKNOWN_DELAY : Integer.parseInt(f[4]);
                        r.delayReason = f[5];
                        break;
                    }
                    case "cancel": {
                        Route r = routes.get(f[1]);
                        r.cancelEvery = Integer.parseInt(f[2]);
                        r.cancelRemainder = Integer.parseInt(f[3]);
                        r.cancelReason = f[4];
                        break;
                    }
                    case "message":
                        messages.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                        break;
                    default:
                        throw new IOException("timetable: unknown line " + line);
                }
            }
        }
    }

    // ---- one run of a route and its state ----

    private static final class Run {
        final Route route;
        final LocalDateTime departs;
        final String key;
        String cancelReason, delayReason;
        Integer delay; // minutes late, UNKNOWN_DELAY, or null when on time
        int heldFrom; // with UNKNOWN_DELAY: the first stop the train has not reached

        Run(Route route, LocalDateTime departs) {
            this.route = route;
            this.departs = departs;
            key = route.id + "-" + RUN.format(departs);
            heldFrom = route.stops.size() / 2;
            int number = (departs.getHour() * 60 + departs.getMinute() - route.first) / route.every;
            if (route.delayEvery > 0 && number % route.delayEvery == route.delayRemainder) {
                delay = route.delayMinutes;
                delayReason = route.delayReason;
            }
            if (route.cancelEvery > 0 && number % route.cancelEvery == route.cancelRemainder) {
                cancelReason = route.cancelReason;
            }
            if (delayChanges.containsKey(key)) {
                delay = delayChanges.get(key);
                delayReason = reasonChanges.get(key);
                heldFrom = Math.max(0, route.indexOf(heldAtChanges.get(key)));
                cancelReason = null;
            }
            if (cancelChanges.containsKey(key)) cancelReason = cancelChanges.get(key);
        }

        boolean cancelled() {
            return cancelReason != null;
        }

        LocalDateTime scheduled(int stop) {
            return departs.plusMinutes(route.stops.get(stop).minutes);
        }

        /** The expected time, or the scheduled one when there is no estimate. */
        LocalDateTime expected(int stop) {
            boolean late = !cancelled() && delay != null && delay > 0;
            return late ? scheduled(stop).plusMinutes(delay) : scheduled(stop);
        }

        /** A train delayed with no estimate is held before one stop (by default halfway), on time before it. */
        boolean held(int stop) {
            return delay != null && delay == UNKNOWN_DELAY && stop >= heldFrom;
        }

        /** Whether the train has been at this stop. */
        boolean passed(int stop, LocalDateTime now) {
            return !cancelled() && !held(stop) && !expected(stop).isAfter(now);
        }

        /** "On time", "Delayed", "Cancelled" or the expected "HH:mm". */
        String estimate(int stop) {
            if (cancelled()) return "Cancelled";
            if (held(stop)) return "Delayed";
            if (delay == null || delay <= 0) return "On time";
            return HHMM.format(expected(stop));
        }

        String serviceID(int stop) {
            return key + "-" + route.stops.get(stop).crs;
        }

        String platform(int stop) {
            String changed = platformChanges.get(serviceID(stop));
            return changed != null ? changed : route.stops.get(stop).platform;
        }
    }

    private static String runKey(String serviceID) {
        int last = serviceID.lastIndexOf('-');
        return last < 0 ? serviceID : serviceID.substring(0, last);
    }

    /** Every run of a route from yesterday to tomorrow. */
    private static List<Run> runs(Route route, LocalDateTime now) {
        List<Run> runs = new ArrayList<>();
        for (LocalDate day = now.toLocalDate().minusDays(1); !day.isAfter(now.toLocalDate().plusDays(1)); day = day.plusDays(1)) {
            for (int minute = route.first; minute < 24 * 60; minute += route.every) {
                runs.add(new Run(route, day.atStartOfDay().plusMinutes(minute)));
            }
        }
        return runs;
    }

    // ---- HTTP and SOAP ----

    private static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            if (!exchange.getRequestMethod().equals("POST")) throw new Fault("soap:Client", "Only POST is served");
            answer = answer(exchange.getRequestBody());
        } catch (Fault f) {
            status = 500;
            answer = fault(f);
        } catch (Exception e) {
            status = 500;
            answer = fault(new Fault("soap:Server", String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(InputStream body) throws Exception {
        KXmlParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(body, null);
        String token = null, operation = null;
        Map<String, String> params = new HashMap<>();
        int bodyDepth = -1;
        for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (bodyDepth < 0 && p.getName().equals("TokenValue")) token = p.nextText();
            else if (bodyDepth < 0 && p.getName().equals("Body") && ENV.equals(p.getNamespace())) bodyDepth = p.getDepth();
            else if (bodyDepth > 0 && p.getDepth() == bodyDepth + 1) operation = p.getName();
            else if (bodyDepth > 0 && p.getDepth() == bodyDepth + 2) params.put(p.getName(), p.nextText().trim());
        }
        if (token == null || token.isBlank()) throw new Fault("soap:Client", "Unauthorised: no AccessToken was given");
        if (operation == null) throw new Fault("soap:Client", "The request has no operation");

        LocalDateTime now = LocalDateTime.now().plusMinutes(clockShift);
        StringWriter out = new StringWriter();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out);
        xw.startDocument("utf-8", null);
        xw.setPrefix("soap", ENV);
        xw.setPrefix("", LDB);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Body");
        String response = operation.replaceFirst("Request$", "") + "Response";
        switch (operation) {
            case "GetDepBoardWithDetailsRequest":
            case "GetArrBoardWithDetailsRequest":
            case "GetDepartureBoardRequest":
            case "GetArrivalBoardRequest":
                xw.startTag(LDB, response);
                board(xw, params, operation.startsWith("GetDep"), operation.contains("WithDetails"), now);
                break;
            case "GetServiceDetailsRequest":
                xw.startTag(LDB, response);
                details(xw, params.get("serviceID"), now);
                break;
            default:
                throw new Fault("soap:Client", "Unknown operation " + operation);
        }
        xw.endTag(LDB, response);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
        xw.endDocument();
        return out.toString();
    }

    private static String fault(Fault f) throws IOException {
        StringWriter out = new StringWriter();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out);
        xw.startDocument("utf-8", null);
        xw.setPrefix("soap", ENV);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Body");
        xw.startTag(ENV, "Fault");
        text(xw, "", "faultcode", f.code);
        text(xw, "", "faultstring", f.getMessage());
        xw.endTag(ENV, "Fault");
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
        xw.endDocument();
        return out.toString();
    }

    private static String station(String crs) throws Fault {
        String name = crs == null ? null : stations.get(crs.toUpperCase());
        if (name == null) throw new Fault("soap:Client", "Invalid crs code supplied: " + crs);
        return name;
    }

    /** A service calling at a station: the run and the index of that station among its stops. */
    private static final class Call {
        final Run run;
        final int stop;

        Call(Run run, int stop) {
            this.run = run;
            this.stop = stop;
        }
    }

    private static void board(KXmlSerializer xw, Map<String, String> params, boolean departures, boolean withDetails,
                              LocalDateTime now) throws Exception {
        String crs = params.get("crs"), filterCrs = params.get("filterCrs");
        String name = station(crs);
        crs = crs.toUpperCase();
        String filterName = filterCrs == null ? null : station(filterCrs);
        int rows = params.containsKey("numRows") ? Integer.parseInt(params.get("numRows")) : MAX_ROWS;
        rows = rows <= 0 || rows > MAX_ROWS ? MAX_ROWS : rows;
        int offset = params.containsKey("timeOffset") ? Integer.parseInt(params.get("timeOffset")) : 0;
        LocalDateTime from = now.plusMinutes(offset), to = from.plusMinutes(WINDOW_MINUTES);

        List<Call> calls = new ArrayList<>();
        for (Route route : routes.values()) {
            int stop = route.indexOf(crs);
            // departures leave from any stop but the last, arrivals come to any stop but the first
            if (stop < 0 || (departures ? stop == route.stops.size() - 1 : stop == 0)) continue;
            if (filterCrs != null) {
                // departures going to the filter station, arrivals coming from it
                int filterStop = route.indexOf(filterCrs.toUpperCase());
                if (filterStop < 0 || (departures ? filterStop < stop : filterStop > stop)) continue;
            }
            for (Run run : runs(route, now)) {
                LocalDateTime time = run.expected(stop);
                if (!time.isBefore(from) && time.isBefore(to)) calls.add(new Call(run, stop));
            }
        }
        calls.sort(Comparator.comparing((Call c) -> c.run.scheduled(c.stop)));
        if (calls.size() > rows) calls = calls.subList(0, rows);

        xw.startTag(LDB, "GetStationBoardResult");
        text(xw, LDB, "generatedAt", now.toString());
        text(xw, LDB, "locationName", name);
        text(xw, LDB, "crs", crs);
        if (filterName != null) {
            text(xw, LDB, "filterLocationName", filterName);
            text(xw, LDB, "filtercrs", filterCrs.toUpperCase());
        }
        List<String> nrcc = messages.get(crs);
        if (nrcc != null) {
            xw.startTag(LDB, "nrccMessages");
            for (String message : nrcc) text(xw, LDB, "message", message);
            xw.endTag(LDB, "nrccMessages");
        }
        text(xw, LDB, "platformAvailable", "true");
        for (String type : new String[]{"train", "bus"}) {
            String list = type + "Services";
            boolean open = false;
            for (Call call : calls) {
                if (!call.run.route.type.equals(type)) continue;
                if (!open) xw.startTag(LDB, list);
                open = true;
                service(xw, call, departures, withDetails, now);
            }
            if (open) xw.endTag(LDB, list);
        }
        xw.endTag(LDB, "GetStationBoardResult");
    }

    private static void service(KXmlSerializer xw, Call call, boolean departures, boolean withDetails, LocalDateTime now)
            throws IOException {
        Run run = call.run;
        Route route = run.route;
        xw.startTag(LDB, "service");
        text(xw, LDB, departures ? "std" : "sta", HHMM.format(run.scheduled(call.stop)));
        text(xw, LDB, departures ? "etd" : "eta", run.estimate(call.stop));
        text(xw, LDB, "platform", run.platform(call.stop));
        text(xw, LDB, "operator", route.operator);
        text(xw, LDB, "operatorCode", route.operatorCode);
        text(xw, LDB, "isCancelled", run.cancelled() ? "true" : null);
        text(xw, LDB, "serviceType", route.type);
        text(xw, LDB, "length", route.coaches > 0 ? String.valueOf(route.coaches) : null);
        text(xw, LDB, "serviceID", run.serviceID(call.stop));
        reasons(xw, run);
        location(xw, "origin", route.stops.get(0));
        location(xw, "destination", route.stops.get(route.stops.size() - 1));
        if (withDetails) callingPoints(xw, run, call.stop, now);
        xw.endTag(LDB, "service");
    }

    private static void details(KXmlSerializer xw, String serviceID, LocalDateTime now) throws Exception {
        Call call = find(serviceID);
        Run run = call.run;
        Route route = run.route;
        int stop = call.stop, last = route.stops.size() - 1;
        xw.startTag(LDB, "GetServiceDetailsResult");
        text(xw, LDB, "generatedAt", now.toString());
        text(xw, LDB, "serviceType", route.type);
        text(xw, LDB, "locationName", stations.get(route.stops.get(stop).crs));
        text(xw, LDB, "crs", route.stops.get(stop).crs);
        text(xw, LDB, "operator", route.operator);
        text(xw, LDB, "operatorCode", route.operatorCode);
        text(xw, LDB, "isCancelled", run.cancelled() ? "true" : null);
        reasons(xw, run);
        text(xw, LDB, "platform", run.platform(stop));
        text(xw, LDB, "length", route.coaches > 0 ? String.valueOf(route.coaches) : null);
        boolean passed = run.passed(stop, now);
        if (stop > 0) {
            text(xw, LDB, "sta", HHMM.format(run.scheduled(stop)));
            text(xw, LDB, passed ? "ata" : "eta", run.estimate(stop));
        }
        if (stop < last) {
            text(xw, LDB, "std", HHMM.format(run.scheduled(stop)));
            text(xw, LDB, passed ? "atd" : "etd", run.estimate(stop));
        }
        callingPoints(xw, run, stop, now);
        xw.endTag(LDB, "GetServiceDetailsResult");
    }

    /** The run and stop a service id names; anything else is refused. */
    private static Call find(String serviceID) throws Fault {
        String[] f = serviceID == null ? new String[0] : serviceID.split("-");
        Route route = f.length == 3 ? routes.get(f[0]) : null;
        if (route != null && f[1].matches("\\d{12}")) {
            LocalDateTime departs = LocalDateTime.parse(f[1], RUN);
            int minute = departs.getHour() * 60 + departs.getMinute() - route.first;
            int stop = route.indexOf(f[2]);
            if (minute >= 0 && minute % route.every == 0 && stop >= 0) return new Call(new Run(route, departs), stop);
        }
        throw new Fault("soap:Client", "Invalid serviceID: " + serviceID);
    }

    private static void reasons(KXmlSerializer xw, Run run) throws IOException {
        if (run.cancelled()) text(xw, LDB, "cancelReason", run.cancelReason);
        else if (run.delay != null) text(xw, LDB, "delayReason", run.delayReason);
    }

    private static void location(KXmlSerializer xw, String tag, Stop stop) throws IOException {
        xw.startTag(LDB, tag);
        xw.startTag(LDB, "location");
        text(xw, LDB, "locationName", stations.get(stop.crs));
        text(xw, LDB, "crs", stop.crs);
        xw.endTag(LDB, "location");
        xw.endTag(LDB, tag);
    }

    /** previousCallingPoints (stops before) and subsequentCallingPoints (stops after), each when there are any. */
    private static void callingPoints(KXmlSerializer xw, Run run, int stop, LocalDateTime now) throws IOException {
        int count = run.route.stops.size();
        if (stop > 0) callingPointList(xw, "previousCallingPoints", run, 0, stop, now);
        if (stop < count - 1) callingPointList(xw, "subsequentCallingPoints", run, stop + 1, count, now);
    }

    private static void callingPointList(KXmlSerializer xw, String tag, Run run, int from, int to, LocalDateTime now)
            throws IOException {
        xw.startTag(LDB, tag);
        xw.startTag(LDB, "callingPointList");
        for (int i = from; i < to; i++) {
            Stop stop = run.route.stops.get(i);
            xw.startTag(LDB, "callingPoint");
            text(xw, LDB, "locationName", stations.get(stop.crs));
            text(xw, LDB, "crs", stop.crs);
            text(xw, LDB, "st", HHMM.format(run.scheduled(i)));
            text(xw, LDB, run.passed(i, now) ? "at" : "et", run.estimate(i));
            text(xw, LDB, "isCancelled", run.cancelled() ? "true" : null);
            text(xw, LDB, "length", run.route.coaches > 0 ? String.valueOf(run.route.coaches) : null);
            xw.endTag(LDB, "callingPoint");
        }
        xw.endTag(LDB, "callingPointList");
        xw.endTag(LDB, tag);
    }

    /** One text element; a null value leaves the element out. */
    private static void text(KXmlSerializer xw, String namespace, String tag, String value) throws IOException {
        if (value == null) return;
        xw.startTag(namespace, tag);
        xw.text(value);
        xw.endTag(namespace, tag);
    }
}
