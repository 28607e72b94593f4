/*
 * In-memory data of the replacement server (see StubServer): the app's users, venues, drinks,
 * check-ins and everything hung on them, plus the accounts of the Foursquare and Tumblr
 * stand-ins. It starts from seed.json beside this class; nothing is written to disk.
 */
package com.rentevel.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    public static class User {
        String id, username, password, email, name, bio, url, location, gender, avatar;
        /** Linked services by their JSON names, e.g. "facebook_token". */
        Map<String, String> accounts = new HashMap<>();
        int notificationOptions = 31;
        long notificationsSeen;
        Set<String> notify = new HashSet<>();
        Set<String> devices = new HashSet<>();
        Map<String, Long> favorites = new LinkedHashMap<>();
        Map<String, Long> todos = new LinkedHashMap<>();
    }

    public static class Venue {
        String id, name, category, address, city, state, phoneNumber, website, description, shortDescription;
        double latitude, longitude;
        JsonArray hours = new JsonArray();
        List<String> bartenderIds = new ArrayList<>();
    }

    public static class Bottler {
        String id, name, bottlerType, address, city, state, description, shortDescription;
        double latitude, longitude;
    }

    public static class Style {
        String id, name, type;
    }

    public static class Beverage {
        String id, name, type, styleId, bottlerId, description;
    }

    public static class MenuItem {
        String id, venueId, beverageId, subtype;
    }

    public static class CheckIn {
        String id, userId, beverageId, venueId, bartenderId, subtype, image;
        Double rating;
        boolean isPrivate, nonAlcoholic;
        int shareOptions;
        long created;
        Map<String, Long> likes = new LinkedHashMap<>();
    }

    public static class Comment {
        String id, checkInId, userId, text;
        long created;
    }

    /** type is LIKE, FOLLOW, COMMENT or MENTION; actor is the user who raised it. */
    public static class Notification {
        String id, userId, type, actorId, checkInId, commentId;
        long created;
    }

    public static class Follow {
        String fromId, toId;
        long created;
    }

    public static class Report {
        String kind, targetId, userId, abuseType, text;
        long created;
    }

    public static class Media {
        final String contentType;
        final byte[] bytes;

        Media(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static class FoursquareUser {
        String id, firstName, lastName;
    }

    public static class TumblrAccount {
        String username, password, name;
        JsonArray blogs;
    }

    /** The shape of seed.json (snake_case keys). */
    private static class Seed {
        List<User> users = new ArrayList<>();
        List<Venue> venues = new ArrayList<>();
        List<Bottler> bottlers = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        List<Beverage> beverages = new ArrayList<>();
        List<MenuItem> menuItems = new ArrayList<>();
        List<FoursquareUser> foursquareUsers = new ArrayList<>();
        List<TumblrAccount> tumblrAccounts = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, Venue> venues = new LinkedHashMap<>();
    final Map<String, Bottler> bottlers = new LinkedHashMap<>();
    final Map<String, Style> styles = new LinkedHashMap<>();
    final Map<String, Beverage> beverages = new LinkedHashMap<>();
    final Map<String, MenuItem> menuItems = new LinkedHashMap<>();
    final Map<String, CheckIn> checkIns = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Notification> notifications = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, Media> media = new HashMap<>();

    final List<FoursquareUser> foursquareUsers;
    final Map<String, String> foursquareCodes = new HashMap<>();
    final Map<String, String> foursquareTokens = new HashMap<>();
    final List<TumblrAccount> tumblrAccounts;
    final Map<String, TumblrAccount> tumblrTokens = new HashMap<>();

    private long nextId = 1000;
    private long lastTime;

    Store() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed;
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        for (User user : seed.users) {
            users.put(user.id, user);
        }
        for (Venue venue : seed.venues) {
            venues.put(venue.id, venue);
        }
        for (Bottler bottler : seed.bottlers) {
            bottlers.put(bottler.id, bottler);
        }
        for (Style style : seed.styles) {
            styles.put(style.id, style);
        }
        for (Beverage beverage : seed.beverages) {
            beverages.put(beverage.id, beverage);
        }
        for (MenuItem menuItem : seed.menuItems) {
            menuItems.put(menuItem.id, menuItem);
        }
        foursquareUsers = seed.foursquareUsers;
        tumblrAccounts = seed.tumblrAccounts;
    }

    String newId() {
        return Long.toString(nextId++);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Milliseconds, strictly increasing, so that creation order is also date order. */
    long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    String issueAccessToken(User user) {
        String token = newToken();
        accessTokens.put(token, user.id);
        return token;
    }

    User userByToken(String token) {
        String userId = accessTokens.get(token);
        return (userId != null) ? users.get(userId) : null;
    }

    User userByName(String username) {
        return first(users.values(), u -> u.username.equalsIgnoreCase(username));
    }

    User userByEmail(String email) {
        return first(users.values(), u -> u.email != null && u.email.equalsIgnoreCase(email));
    }

    static <T> T first(Iterable<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    static <T> List<T> where(Iterable<T> items, Predicate<T> test) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (test.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    Follow follow(String fromId, String toId) {
        return first(follows, f -> f.fromId.equals(fromId) && f.toId.equals(toId));
    }

    boolean follows(User from, User to) {
        return from != null && follow(from.id, to.id) != null;
    }

    static boolean visible(CheckIn checkIn, User viewer) {
        return !checkIn.isPrivate || (viewer != null && viewer.id.equals(checkIn.userId));
    }

    List<Comment> commentsOf(CheckIn checkIn) {
        return where(comments.values(), c -> c.checkInId.equals(checkIn.id));
    }

    Notification notify(String type, String userId, User actor, String checkInId, String commentId) {
        if (userId.equals(actor.id)) {
            return null;
        }
        Notification notification = new Notification();
        notification.id = newId();
        notification.type = type;
        notification.userId = userId;
        notification.actorId = actor.id;
        notification.checkInId = checkInId;
        notification.commentId = commentId;
        notification.created = now();
        notifications.put(notification.id, notification);
        return notification;
    }

    void deleteComment(Comment comment) {
        comments.remove(comment.id);
        notifications.values().removeIf(n -> comment.id.equals(n.commentId));
    }

    void deleteCheckIn(CheckIn checkIn) {
        checkIns.remove(checkIn.id);
        for (Comment comment : commentsOf(checkIn)) {
            deleteComment(comment);
        }
        notifications.values().removeIf(n -> checkIn.id.equals(n.checkInId));
    }

    String putMedia(String name, String contentType, byte[] bytes) {
        media.put(name, new Media(contentType, bytes));
        return name;
    }
}
