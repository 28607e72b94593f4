/*
 * The app's own REST API (com.rentevel.api.ElixrApi) on the replacement server (see StubServer):
 * the verbs, paths and parameter names of ElixrApi, answered from Store in the JSON shapes the
 * app's deserializers read. Single objects go out bare, lists as {"objects": [...], "meta": {...}}
 * with meta next, next_offset, next_limit, total_count and date_lte; dates are epoch seconds.
 * A limit of 0 means no limit. date bounds (date_created__lte, explore_publish__lte) are epoch
 * seconds; a first page without one is pinned to the time of the request, and meta.date_lte
 * carries that bound on to the next pages. Comments are listed oldest first and bounded from
 * below (date_created__gte), which meta.date_lte echoes. Distances on this API are in miles.
 */
package com.rentevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevel.stubserver.StubServer.ApiException;
import com.rentevel.stubserver.StubServer.Handler;
import com.rentevel.stubserver.StubServer.Part;
import com.rentevel.stubserver.StubServer.Reply;
import com.rentevel.stubserver.StubServer.Request;
import com.rentevel.stubserver.Store.Beverage;
import com.rentevel.stubserver.Store.Bottler;
import com.rentevel.stubserver.Store.CheckIn;
import com.rentevel.stubserver.Store.Comment;
import com.rentevel.stubserver.Store.Follow;
import com.rentevel.stubserver.Store.MenuItem;
import com.rentevel.stubserver.Store.Notification;
import com.rentevel.stubserver.Store.Report;
import com.rentevel.stubserver.Store.Style;
import com.rentevel.stubserver.Store.User;
import com.rentevel.stubserver.Store.Venue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.rentevel.stubserver.Store.first;
import static com.rentevel.stubserver.Store.where;
import static com.rentevel.stubserver.StubServer.contains;

class ElixrRoutes {

    private static final double METRES_PER_MILE = 1609.344;
    private static final List<String> BEVERAGE_TYPES = Arrays.asList("beer", "spirits", "wine", "cocktail", "other");
    private static final List<String> ACCOUNT_FIELDS = Arrays.asList("facebook_id", "facebook_username",
            "facebook_token", "twitter_token", "twitter_secret", "twitter_username", "tumblr_token", "tumblr_secret",
            "tumblr_blog_name", "tumblr_blog_url", "foursquare_token", "foursquare_username");
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_]+)");
    private static final Comparator<CheckIn> NEWEST_FIRST =
            Comparator.comparingLong((CheckIn c) -> c.created).reversed();

    private final StubServer server;
    private final Store store;

    ElixrRoutes(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    private void route(String method, String path, Handler handler) {
        server.route(method, "/api/v2" + path, handler);
    }

    void register() {
        route("POST", "/auth/login/", this::login);
        route("POST", "/auth/facebook/", this::loginFacebook);
        route("POST", "/auth/register/", this::register);
        route("POST", "/auth/register_device/", r -> device(r, true));
        route("POST", "/auth/unregister_device/", r -> device(r, false));

        route("GET", "/checkin/", r -> checkInPage(r, "date_created__lte", feedOf(me(r))));
        route("POST", "/checkin/", this::postCheckIn);
        route("GET", "/checkin/discover/", r -> checkInPage(r, "explore_publish__lte", c -> !c.isPrivate));
        route("GET", "/checkin/search/", r -> checkInPage(r, null, c -> true));
        route("GET", "/checkin/{id}/", r -> Reply.json(checkInJson(checkIn(r.group(0), viewer(r)), viewer(r))));
        route("DELETE", "/checkin/{id}/", this::deleteCheckIn);
        route("POST", "/checkin/{id}/update/", this::updateCheckIn);
        route("GET", "/checkin/{id}/comment/", this::comments);
        route("POST", "/checkin/{id}/comment/", this::postComment);
        route("GET", "/checkin/{id}/likes/", this::likes);
        route("POST", "/checkin/{id}/likes/", this::like);
        route("POST", "/checkin/{id}/abuse/", r -> report(r, "checkin", checkIn(r.group(0), me(r)).id));

        route("DELETE", "/comment/{id}/", this::deleteComment);
        route("POST", "/comment/{id}/abuse/", r -> report(r, "comment", comment(r.group(0), me(r)).id));

        route("GET", "/beverage/search/", this::searchBeverages);
        route("GET", "/beverage/{id}/", r -> Reply.json(beverageJson(beverage(r.group(0)), viewer(r))));
        route("GET", "/beverage/{id}/checkins/", r -> {
            String beverageId = beverage(r.group(0)).id;
            return checkInPage(r, "date_created__lte", c -> c.beverageId.equals(beverageId));
        });
        route("GET", "/beverage/{id}/venues/", this::beverageVenues);
        route("POST", "/beverage/{id}/favorite/", r -> toggle(me(r).favorites, beverage(r.group(0)).id));
        route("POST", "/beverage/{id}/todo/", r -> toggle(me(r).todos, beverage(r.group(0)).id));

        route("GET", "/bottler/list/", this::bottlers);
        route("GET", "/bottler/{id}/", r -> Reply.json(bottlerJson(bottler(r.group(0)))));
        route("GET", "/bottler/{id}/beverages/", this::bottlerBeverages);
        route("GET", "/bottler/{id}/checkins/", r -> {
            String bottlerId = bottler(r.group(0)).id;
            return checkInPage(r, "date_created__lte", c -> bottlerId.equals(store.beverages.get(c.beverageId).bottlerId));
        });
        route("GET", "/style/list/", this::styles);

        route("GET", "/venue/search/", this::searchVenues);
        route("GET", "/venue/discover/", this::discoverVenues);
        route("POST", "/venue/create/", this::createVenue);
        route("GET", "/venue/{id}/", r -> Reply.json(venueJson(venue(r.group(0)))));
        route("GET", "/venue/{id}/bartenders/", this::bartenders);
        route("GET", "/venue/{id}/beverages/", this::venueBeverages);
        route("GET", "/venue/{id}/checkins/", r -> {
            String venueId = venue(r.group(0)).id;
            return checkInPage(r, "date_created__lte", c -> venueId.equals(c.venueId));
        });
        route("GET", "/venue/{id}/menu_items/", this::menuItems);
        route("POST", "/venue/{id}/abuse/", r -> report(r, "venue", venue(r.group(0)).id));

        route("GET", "/users/me/", r -> Reply.json(userJson(me(r), me(r))));
        route("POST", "/users/me/", this::updateMe);
        route("POST", "/users/email/", r -> {
            if (store.userByEmail(r.required("email")) == null) {
                throw new ApiException(404, "No account uses this email address.");
            }
            return Reply.empty();
        });
        route("GET", "/users/friends/search/", this::searchUsers);
        route("GET", "/users/suggested/", this::suggestedUsers);
        route("GET", "/users/{id}/", r -> Reply.json(userJson(user(r.group(0)), viewer(r))));
        route("GET", "/users/{id}/checkins/", r -> {
            String userId = user(r.group(0)).id;
            return checkInPage(r, "date_created__lte", c -> c.userId.equals(userId));
        });
        route("GET", "/users/{id}/favorites/", this::favorites);
        route("GET", "/users/{id}/todos/", r -> {
            User user = user(r.group(0));
            List<String> ids = newestFirst(user.todos);
            return page(r, ids, id -> beverageJson(store.beverages.get(id), viewer(r)), null, null);
        });
        route("GET", "/users/{id}/followers/", r -> follows(r, true));
        route("GET", "/users/{id}/following/", r -> follows(r, false));
        route("POST", "/users/{id}/relationship/", this::updateRelationship);
        route("POST", "/users/{id}/notify/", r -> {
            User me = me(r);
            String userId = user(r.group(0)).id;
            if (!me.notify.remove(userId)) {
                me.notify.add(userId);
            }
            return Reply.empty();
        });

        route("GET", "/notifications/", this::notifications);
    }

    // ---------------------------------------------------------------- lookups

    /** The user behind "Authorization: accesstoken <token>", or null. */
    private User viewer(Request r) {
        String header = r.authorization;
        if (header == null || !header.toLowerCase(Locale.ROOT).startsWith("accesstoken ")) {
            return null;
        }
        return store.userByToken(header.substring("accesstoken ".length()).trim());
    }

    private User me(Request r) {
        User user = viewer(r);
        if (user == null) {
            throw new ApiException(401, "You need to log in first.");
        }
        return user;
    }

    private static <T> T found(T item, String what, String id) {
        if (item == null) {
            throw new ApiException(404, "No " + what + " " + id + ".");
        }
        return item;
    }

    private User user(String id) {
        return found(store.users.get(id), "user", id);
    }

    private Beverage beverage(String id) {
        return found(store.beverages.get(id), "beverage", id);
    }

    private Bottler bottler(String id) {
        return found(store.bottlers.get(id), "bottler", id);
    }

    private Venue venue(String id) {
        return found(store.venues.get(id), "venue", id);
    }

    private CheckIn checkIn(String id, User viewer) {
        CheckIn checkIn = store.checkIns.get(id);
        return found((checkIn != null && Store.visible(checkIn, viewer)) ? checkIn : null, "check-in", id);
    }

    private Comment comment(String id, User viewer) {
        Comment comment = found(store.comments.get(id), "comment", id);
        checkIn(comment.checkInId, viewer);
        return comment;
    }

    private static String blankToNull(String value) {
        return (value == null || value.trim().isEmpty()) ? null : value.trim();
    }

    // ---------------------------------------------------------------- paging

    private static String seconds(long millis) {
        return String.format(Locale.ROOT, "%d.%03d", millis / 1000, millis % 1000);
    }

    /** Seconds to milliseconds; a whole-second upper bound takes in all of that second. */
    private static long millis(String seconds, boolean upper, String name) {
        try {
            BigDecimal value = new BigDecimal(seconds.trim());
            long millis = value.movePointRight(3).setScale(0, RoundingMode.FLOOR).longValueExact();
            return (upper && value.scale() <= 0) ? millis + 999 : millis;
        } catch (ArithmeticException | NumberFormatException e) {
            throw new ApiException(400, "The field " + name + " must be a date in epoch seconds.");
        }
    }

    /** The request's upper date bound, else now. */
    private String upperBound(Request r, String name) {
        String bound = blankToNull(r.param(name));
        return (bound != null) ? bound : seconds(store.now());
    }

    private <T> Reply page(Request r, List<T> items, Function<T, JsonElement> render, String boundName, String bound) {
        int limit = r.intParam("limit", 20);
        int offset = Math.max(0, r.intParam("offset", 0));
        int total = items.size();
        int from = Math.min(offset, total);
        int to = (limit <= 0) ? total : Math.min(total, from + limit);
        JsonArray objects = new JsonArray();
        for (T item : items.subList(from, to)) {
            objects.add(render.apply(item));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit);
        meta.addProperty("offset", offset);
        meta.addProperty("total_count", total);
        meta.addProperty("next_offset", to);
        meta.addProperty("next_limit", limit);
        meta.addProperty("date_lte", bound);
        if (to < total) {
            Map<String, String> query = new LinkedHashMap<>(r.query);
            query.put("limit", Integer.toString(limit));
            query.put("offset", Integer.toString(to));
            if (boundName != null) {
                query.put(boundName, bound);
            }
            StringBuilder next = new StringBuilder(r.path);
            char separator = '?';
            for (Map.Entry<String, String> entry : query.entrySet()) {
                next.append(separator).append(StubServer.encode(entry.getKey())).append('=').append(StubServer.encode(entry.getValue()));
                separator = '&';
            }
            meta.addProperty("next", next.toString());
        }
        JsonObject body = new JsonObject();
        body.add("objects", objects);
        body.add("meta", meta);
        return Reply.json(body);
    }

    /**
     * Visible check-ins that pass the filter and the query text, newest first, below the date
     * bound named boundName (none when null).
     */
    private Reply checkInPage(Request r, String boundName, Predicate<CheckIn> filter) {
        User viewer = viewer(r);
        String bound = (boundName != null) ? upperBound(r, boundName) : null;
        long max = (bound != null) ? millis(bound, true, boundName) : Long.MAX_VALUE;
        String query = blankToNull(r.param("query"));
        List<CheckIn> list = where(store.checkIns.values(), c -> Store.visible(c, viewer) && c.created <= max
                && filter.test(c) && (query == null || matches(c, query)));
        Double minId = r.doubleParam("id__gt");
        Double maxId = r.doubleParam("id__lt");
        list.removeIf(c -> (minId != null && Long.parseLong(c.id) <= minId) || (maxId != null && Long.parseLong(c.id) >= maxId));
        list.sort(NEWEST_FIRST);
        return page(r, list, c -> checkInJson(c, viewer), boundName, bound);
    }

    private boolean matches(CheckIn checkIn, String query) {
        Venue venue = (checkIn.venueId != null) ? store.venues.get(checkIn.venueId) : null;
        User user = store.users.get(checkIn.userId);
        Comment caption = caption(checkIn);
        return contains(store.beverages.get(checkIn.beverageId).name, query)
                || (venue != null && contains(venue.name, query))
                || contains(user.username, query) || contains(user.name, query)
                || (caption != null && contains(caption.text, query));
    }

    /** The home feed: the viewer's own check-ins and those of the users the viewer follows. */
    private Predicate<CheckIn> feedOf(User viewer) {
        return c -> c.userId.equals(viewer.id) || store.follow(viewer.id, c.userId) != null;
    }

    private static List<String> newestFirst(Map<String, Long> dated) {
        List<String> ids = new ArrayList<>(dated.keySet());
        ids.sort(Comparator.comparing((String id) -> dated.get(id)).reversed());
        return ids;
    }

    // ---------------------------------------------------------------- JSON

    private JsonObject images(String mediaName) {
        String url = server.baseUrl + "/media/" + mediaName;
        JsonObject images = new JsonObject();
        images.addProperty("full_resolution_url", url);
        images.addProperty("standard_resolution_url", url);
        images.addProperty("small_resolution_url", url);
        images.addProperty("thumbnail_url", url);
        return images;
    }

    private static String ratingText(List<CheckIn> checkIns) {
        double sum = 0;
        int count = 0;
        for (CheckIn checkIn : checkIns) {
            if (checkIn.rating != null) {
                sum += checkIn.rating;
                count++;
            }
        }
        return (count > 0) ? Double.toString(sum / count) : null;
    }

    private JsonObject userJson(User user, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("name", user.name);
        json.addProperty("bio", user.bio);
        json.addProperty("url", user.url);
        json.addProperty("location", user.location);
        json.addProperty("gender", user.gender);
        json.addProperty("checkin_count", where(store.checkIns.values(),
                c -> c.userId.equals(user.id) && Store.visible(c, viewer)).size());
        json.addProperty("favorites_count", user.favorites.size());
        json.addProperty("todo_count", user.todos.size());
        json.addProperty("followers_count", where(store.follows, f -> f.toId.equals(user.id)).size());
        json.addProperty("following_count", where(store.follows, f -> f.fromId.equals(user.id)).size());
        json.addProperty("should_notify", viewer != null && viewer.notify.contains(user.id));
        json.add("avatar_images", images((user.avatar != null) ? user.avatar : StubServer.DEFAULT_AVATAR));
        if (viewer == user) {
            json.addProperty("email", user.email);
            json.addProperty("notification_count", where(store.notifications.values(),
                    n -> n.userId.equals(user.id) && n.created > user.notificationsSeen).size());
            json.addProperty("notification_options", user.notificationOptions);
            for (String field : ACCOUNT_FIELDS) {
                json.addProperty(field, user.accounts.get(field));
            }
        } else if (viewer != null) {
            JsonObject relationship = new JsonObject();
            relationship.addProperty("incoming_status", store.follows(user, viewer) ? "active" : "none");
            relationship.addProperty("outgoing_status", store.follows(viewer, user) ? "active" : "none");
            json.add("relationship", relationship);
        }
        return json;
    }

    private JsonObject venueJson(Venue venue) {
        JsonObject json = new JsonObject();
        json.addProperty("id", venue.id);
        json.addProperty("name", venue.name);
        json.addProperty("description", venue.description);
        json.addProperty("short_description", venue.shortDescription);
        json.addProperty("address", venue.address);
        json.addProperty("city", venue.city);
        json.addProperty("state", venue.state);
        json.addProperty("phone_number", venue.phoneNumber);
        json.addProperty("website", venue.website);
        json.addProperty("latitude", venue.latitude);
        json.addProperty("longitude", venue.longitude);
        String[][] kinds = {{"beer", "beer"}, {"wine", "wine"}, {"spirit", "spirits"}, {"cocktail", "cocktail"}};
        for (String[] kind : kinds) {
            json.addProperty(kind[0] + "_count", where(store.menuItems.values(), m -> m.venueId.equals(venue.id)
                    && store.beverages.get(m.beverageId).type.equals(kind[1])).size());
            json.addProperty(kind[0] + "_rating", ratingText(where(store.checkIns.values(), c -> !c.isPrivate
                    && venue.id.equals(c.venueId) && store.beverages.get(c.beverageId).type.equals(kind[1]))));
        }
        return json;
    }

    private JsonObject bottlerJson(Bottler bottler) {
        JsonObject json = new JsonObject();
        json.addProperty("id", bottler.id);
        json.addProperty("name", bottler.name);
        json.addProperty("bottler_type", bottler.bottlerType);
        json.addProperty("address", bottler.address);
        json.addProperty("city", bottler.city);
        json.addProperty("state", bottler.state);
        json.addProperty("description", bottler.description);
        json.addProperty("short_description", bottler.shortDescription);
        json.addProperty("latitude", bottler.latitude);
        json.addProperty("longitude", bottler.longitude);
        json.addProperty("checkin_count", where(store.checkIns.values(),
                c -> !c.isPrivate && bottler.id.equals(store.beverages.get(c.beverageId).bottlerId)).size());
        return json;
    }

    private static JsonObject styleJson(Style style) {
        JsonObject json = new JsonObject();
        json.addProperty("id", style.id);
        json.addProperty("name", style.name);
        json.addProperty("type", style.type);
        return json;
    }

    private JsonObject beverageJson(Beverage beverage, User viewer) {
        List<CheckIn> checkIns = where(store.checkIns.values(), c -> !c.isPrivate && c.beverageId.equals(beverage.id));
        JsonObject json = new JsonObject();
        json.addProperty("id", beverage.id);
        json.addProperty("name", beverage.name);
        json.addProperty("description", beverage.description);
        json.addProperty("type", beverage.type);
        if (beverage.styleId != null) {
            json.add("style", styleJson(store.styles.get(beverage.styleId)));
        }
        if (beverage.bottlerId != null) {
            json.add("bottler", bottlerJson(store.bottlers.get(beverage.bottlerId)));
        }
        json.addProperty("is_favorited", viewer != null && viewer.favorites.containsKey(beverage.id));
        json.addProperty("is_todo", viewer != null && viewer.todos.containsKey(beverage.id));
        json.addProperty("ratings_count", where(checkIns, c -> c.rating != null).size());
        String rating = ratingText(checkIns);
        if (rating != null) {
            json.addProperty("rating", Double.parseDouble(rating));
        }
        if (viewer != null) {
            List<CheckIn> own = where(store.checkIns.values(), c -> c.userId.equals(viewer.id) && c.beverageId.equals(beverage.id));
            own.sort(NEWEST_FIRST);
            json.addProperty("last_checkin_id", own.isEmpty() ? "" : own.get(0).id);
        }
        return json;
    }

    private JsonObject menuItemJson(MenuItem menuItem, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", menuItem.id);
        json.add("beverage", beverageJson(store.beverages.get(menuItem.beverageId), viewer));
        json.addProperty("beverage_subtype", menuItem.subtype);
        return json;
    }

    private JsonObject commentJson(Comment comment, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("date_created", comment.created / 1000);
        json.addProperty("text", comment.text);
        json.add("user", userJson(store.users.get(comment.userId), viewer));
        return json;
    }

    private Comment caption(CheckIn checkIn) {
        return first(store.commentsOf(checkIn), c -> c.userId.equals(checkIn.userId));
    }

    private JsonObject checkInJson(CheckIn checkIn, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", checkIn.id);
        json.addProperty("date_created", checkIn.created / 1000);
        json.addProperty("is_liked", viewer != null && checkIn.likes.containsKey(viewer.id));
        json.addProperty("like_count", checkIn.likes.size());
        json.addProperty("is_non_alcoholic", checkIn.nonAlcoholic);
        json.addProperty("is_private", checkIn.isPrivate);
        if (checkIn.rating != null) {
            json.addProperty("rating", checkIn.rating.toString());
        }
        json.addProperty("subtype", checkIn.subtype);
        json.addProperty("share_url", server.baseUrl + "/api/v2/checkin/" + checkIn.id + "/");
        JsonArray comments = new JsonArray();
        for (Comment comment : store.commentsOf(checkIn)) {
            comments.add(commentJson(comment, viewer));
        }
        json.addProperty("comment_count", comments.size());
        json.add("comments", comments);
        json.add("beverage", beverageJson(store.beverages.get(checkIn.beverageId), viewer));
        json.add("user", userJson(store.users.get(checkIn.userId), viewer));
        if (checkIn.venueId != null) {
            json.add("venue", venueJson(store.venues.get(checkIn.venueId)));
        }
        if (checkIn.image != null) {
            json.add("images", images(checkIn.image));
        }
        return json;
    }

    private JsonObject notificationJson(Notification notification, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("content_type", notification.type);
        json.addProperty("content_id", notification.id);
        json.addProperty("date_created", notification.created / 1000);
        if (notification.checkInId != null) {
            json.add("checkin", checkInJson(store.checkIns.get(notification.checkInId), viewer));
        }
        if (notification.commentId != null) {
            json.add("content_object", commentJson(store.comments.get(notification.commentId), viewer));
        } else {
            json.add("content_object", userJson(store.users.get(notification.actorId), viewer));
        }
        return json;
    }

    // ---------------------------------------------------------------- auth

    private Reply signedIn(int status, User user) {
        JsonObject json = userJson(user, user);
        json.addProperty("access_token", store.issueAccessToken(user));
        return Reply.json(status, json);
    }

    private Reply login(Request r) {
        String username = r.required("username");
        String password = r.required("password");
        User user = store.userByName(username);
        if (user == null) {
            user = store.userByEmail(username);
        }
        if (user == null || !password.equals(user.password)) {
            throw new ApiException(401, "Wrong username or password.");
        }
        return signedIn(200, user);
    }

    /** Any token shaped like the Facebook SDK's; the same token finds the same user again. */
    private Reply loginFacebook(Request r) {
        String token = r.required("facebook_token");
        if (!token.matches("[A-Za-z0-9_\\-]{16,}")) {
            throw new ApiException(401, "Facebook did not accept this token.");
        }
        User user = first(store.users.values(), u -> token.equals(u.accounts.get("facebook_token")));
        if (user == null) {
            user = new User();
            user.id = store.newId();
            user.username = "facebook" + user.id;
            user.accounts.put("facebook_token", token);
            store.users.put(user.id, user);
            return signedIn(201, user);
        }
        return signedIn(200, user);
    }

    private Reply register(Request r) {
        String username = r.required("username");
        String password = r.required("password");
        String email = r.required("email");
        if (store.userByName(username) != null) {
            throw new ApiException(400, "The username " + username + " is taken.");
        }
        if (store.userByEmail(email) != null) {
            throw new ApiException(400, "An account already uses " + email + ".");
        }
        User user = new User();
        user.id = store.newId();
        user.username = username;
        user.password = password;
        user.email = email;
        user.name = blankToNull(r.param("name"));
        user.accounts.put("facebook_token", blankToNull(r.param("facebook_token")));
        setAvatar(user, r.files.get("image"));
        store.users.put(user.id, user);
        return signedIn(201, user);
    }

    private Reply device(Request r, boolean register) {
        User me = me(r);
        String token = r.required("device_token");
        if (register) {
            me.devices.add(token);
        } else {
            me.devices.remove(token);
        }
        return Reply.empty();
    }

    private void setAvatar(User user, Part image) {
        if (image != null) {
            user.avatar = store.putMedia("avatar-" + user.id + "-" + store.newId() + extension(image), image.contentType, image.bytes);
        }
    }

    private static String extension(Part part) {
        return (part.contentType != null && part.contentType.contains("png")) ? ".png" : ".jpg";
    }

    // ---------------------------------------------------------------- check-ins, comments, likes

    private Reply postCheckIn(Request r) {
        User me = me(r);
        Beverage beverage;
        String beverageId = blankToNull(r.param("beverage_id"));
        if (beverageId != null) {
            beverage = beverage(beverageId);
        } else {
            String name = blankToNull(r.param("beverage_name"));
            if (name == null) {
                throw new ApiException(400, "The field beverage_id or beverage_name is required.");
            }
            String type = (blankToNull(r.param("beverage_type")) != null) ? r.param("beverage_type").trim().toLowerCase(Locale.ROOT) : "other";
            if (!BEVERAGE_TYPES.contains(type)) {
                throw new ApiException(400, "Unknown beverage_type " + type + ".");
            }
            beverage = first(store.beverages.values(), b -> b.name.equalsIgnoreCase(name) && b.type.equals(type));
            if (beverage == null) {
                beverage = new Beverage();
                beverage.id = store.newId();
                beverage.name = name;
                beverage.type = type;
                String styleId = blankToNull(r.param("style_id"));
                beverage.styleId = (styleId != null) ? found(store.styles.get(styleId), "style", styleId).id : null;
                String bottlerId = blankToNull(r.param("bottler_id"));
                beverage.bottlerId = (bottlerId != null) ? bottler(bottlerId).id : null;
                store.beverages.put(beverage.id, beverage);
            }
        }
        CheckIn checkIn = new CheckIn();
        checkIn.id = store.newId();
        checkIn.userId = me.id;
        checkIn.beverageId = beverage.id;
        String venueId = blankToNull(r.param("venue_id"));
        checkIn.venueId = (venueId != null && !venueId.equals("private")) ? venue(venueId).id : null;
        String bartenderId = blankToNull(r.param("bartender_id"));
        checkIn.bartenderId = (bartenderId != null) ? user(bartenderId).id : null;
        checkIn.rating = rating(r);
        checkIn.subtype = blankToNull(r.param("beverage_subtype"));
        checkIn.isPrivate = "true".equalsIgnoreCase(r.param("is_private"));
        checkIn.nonAlcoholic = "true".equalsIgnoreCase(r.param("is_nonalcoholic"));
        checkIn.shareOptions = r.intParam("share_options", 0);
        checkIn.created = store.now();
        Part image = r.files.get("image");
        if (image != null) {
            checkIn.image = store.putMedia("checkin-" + checkIn.id + extension(image), image.contentType, image.bytes);
        }
        store.checkIns.put(checkIn.id, checkIn);
        String text = blankToNull(r.param("text"));
        if (text != null) {
            addComment(checkIn, me, text);
        }
        return Reply.json(201, checkInJson(checkIn, me));
    }

    /** A rating from 0 (F) to 1 (A); absent, empty or negative means unrated. */
    private static Double rating(Request r) {
        Double rating = r.doubleParam("rating");
        return (rating != null && rating >= 0) ? rating : null;
    }

    private Reply updateCheckIn(Request r) {
        User me = me(r);
        CheckIn checkIn = ownCheckIn(r.group(0), me);
        checkIn.rating = rating(r);
        return Reply.json(checkInJson(checkIn, me));
    }

    private CheckIn ownCheckIn(String id, User me) {
        CheckIn checkIn = checkIn(id, me);
        if (!checkIn.userId.equals(me.id)) {
            throw new ApiException(403, "This check-in is not yours.");
        }
        return checkIn;
    }

    private Reply deleteCheckIn(Request r) {
        store.deleteCheckIn(ownCheckIn(r.group(0), me(r)));
        return Reply.empty();
    }

    /** Raises COMMENT for the check-in's owner and MENTION for each other @username named. */
    private Comment addComment(CheckIn checkIn, User author, String text) {
        Comment comment = new Comment();
        comment.id = store.newId();
        comment.checkInId = checkIn.id;
        comment.userId = author.id;
        comment.text = text;
        comment.created = store.now();
        store.comments.put(comment.id, comment);
        store.notify("COMMENT", checkIn.userId, author, checkIn.id, comment.id);
        Set<String> mentioned = new LinkedHashSet<>();
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            User user = store.userByName(matcher.group(1));
            if (user != null && !user.id.equals(checkIn.userId) && Store.visible(checkIn, user) && mentioned.add(user.id)) {
                store.notify("MENTION", user.id, author, checkIn.id, comment.id);
            }
        }
        return comment;
    }

    private Reply comments(Request r) {
        User viewer = viewer(r);
        CheckIn checkIn = checkIn(r.group(0), viewer);
        String since = blankToNull(r.param("date_created__gte"));
        long min = (since != null) ? millis(since, false, "date_created__gte") : Long.MIN_VALUE;
        List<Comment> list = where(store.commentsOf(checkIn), c -> c.created >= min);
        return page(r, list, c -> commentJson(c, viewer), null, since);
    }

    private Reply postComment(Request r) {
        User me = me(r);
        CheckIn checkIn = checkIn(r.group(0), me);
        Comment comment = addComment(checkIn, me, r.required("text"));
        return Reply.json(201, commentJson(comment, me));
    }

    private Reply deleteComment(Request r) {
        User me = me(r);
        Comment comment = comment(r.group(0), me);
        if (!comment.userId.equals(me.id) && !store.checkIns.get(comment.checkInId).userId.equals(me.id)) {
            throw new ApiException(403, "Only its author or the check-in's owner can delete this comment.");
        }
        store.deleteComment(comment);
        return Reply.empty();
    }

    private Reply likes(Request r) {
        User viewer = viewer(r);
        CheckIn checkIn = checkIn(r.group(0), viewer);
        return page(r, newestFirst(checkIn.likes), id -> userJson(store.users.get(id), viewer), null, null);
    }

    /** Likes, or takes the like back when there is one already. */
    private Reply like(Request r) {
        User me = me(r);
        CheckIn checkIn = checkIn(r.group(0), me);
        if (checkIn.likes.remove(me.id) != null) {
            store.notifications.values().removeIf(n -> n.type.equals("LIKE") && n.actorId.equals(me.id) && checkIn.id.equals(n.checkInId));
        } else {
            checkIn.likes.put(me.id, store.now());
            store.notify("LIKE", checkIn.userId, me, checkIn.id, null);
        }
        return Reply.empty();
    }

    private Reply toggle(Map<String, Long> dated, String id) {
        if (dated.remove(id) == null) {
            dated.put(id, store.now());
        }
        return Reply.empty();
    }

    private Reply report(Request r, String kind, String targetId) {
        Report report = new Report();
        report.kind = kind;
        report.targetId = targetId;
        report.userId = me(r).id;
        report.abuseType = r.param("abuse_type");
        report.text = r.param("abuse_text");
        report.created = store.now();
        store.reports.add(report);
        return Reply.empty();
    }

    // ---------------------------------------------------------------- beverages, bottlers, styles

    /** Name matches first when exact, then by name. */
    private static <T> void byName(List<T> items, Function<T, String> name, String query) {
        Comparator<T> exactFirst = Comparator.comparing(item -> !(query != null && name.apply(item).equalsIgnoreCase(query)));
        items.sort(exactFirst.thenComparing(item -> name.apply(item).toLowerCase(Locale.ROOT)));
    }

    private Reply searchBeverages(Request r) {
        String query = blankToNull(r.param("query"));
        List<Beverage> list = where(store.beverages.values(), b -> query == null || contains(b.name, query));
        byName(list, b -> b.name, query);
        return page(r, list, b -> beverageJson(b, viewer(r)), null, null);
    }

    private Reply beverageVenues(Request r) {
        Beverage beverage = beverage(r.group(0));
        Double latitude = r.doubleParam("latitude");
        Double longitude = r.doubleParam("longitude");
        int radius = r.intParam("radius", 0);
        List<Venue> list = where(store.venues.values(), v ->
                (first(store.menuItems.values(), m -> m.venueId.equals(v.id) && m.beverageId.equals(beverage.id)) != null
                        || first(store.checkIns.values(), c -> !c.isPrivate && v.id.equals(c.venueId) && c.beverageId.equals(beverage.id)) != null)
                        && (latitude == null || longitude == null || radius <= 0
                        || StubServer.distance(latitude, longitude, v.latitude, v.longitude) <= radius * METRES_PER_MILE));
        if (latitude != null && longitude != null) {
            list.sort(Comparator.comparingDouble(v -> StubServer.distance(latitude, longitude, v.latitude, v.longitude)));
        }
        return page(r, list, this::venueJson, null, null);
    }

    /** type is a beverage type ("BEER" finds breweries) or a bottler type. */
    private Reply bottlers(Request r) {
        String query = blankToNull(r.param("query"));
        String type = blankToNull(r.param("type"));
        String bottlerType = (type == null) ? null
                : type.equalsIgnoreCase("beer") ? "brewery"
                : type.equalsIgnoreCase("wine") ? "vineyard"
                : type.equalsIgnoreCase("spirits") ? "distillery"
                : type.toLowerCase(Locale.ROOT);
        List<Bottler> list = where(store.bottlers.values(), b -> (query == null || contains(b.name, query))
                && (bottlerType == null || bottlerType.equalsIgnoreCase(b.bottlerType)));
        byName(list, b -> b.name, query);
        return page(r, list, this::bottlerJson, null, null);
    }

    private Reply bottlerBeverages(Request r) {
        Bottler bottler = bottler(r.group(0));
        String query = blankToNull(r.param("query"));
        String styleId = blankToNull(r.param("style_id"));
        List<Beverage> list = where(store.beverages.values(), b -> bottler.id.equals(b.bottlerId)
                && (query == null || contains(b.name, query)) && (styleId == null || styleId.equals(b.styleId)));
        byName(list, b -> b.name, query);
        return page(r, list, b -> beverageJson(b, viewer(r)), null, null);
    }

    private Reply styles(Request r) {
        String query = blankToNull(r.param("query"));
        String type = blankToNull(r.param("type"));
        String bottlerId = blankToNull(r.param("bottler_id"));
        if (bottlerId != null) {
            bottler(bottlerId);
        }
        List<Style> list = where(store.styles.values(), s -> (query == null || contains(s.name, query))
                && (type == null || type.equalsIgnoreCase(s.type))
                && (bottlerId == null || first(store.beverages.values(), b -> bottlerId.equals(b.bottlerId) && s.id.equals(b.styleId)) != null));
        byName(list, s -> s.name, query);
        return page(r, list, ElixrRoutes::styleJson, null, null);
    }

    // ---------------------------------------------------------------- venues

    private Reply searchVenues(Request r) {
        String query = blankToNull(r.param("query"));
        List<Venue> list = where(store.venues.values(), v -> query == null || contains(v.name, query)
                || contains(v.address, query) || contains(v.city, query));
        byName(list, v -> v.name, query);
        return page(r, list, this::venueJson, null, null);
    }

    private Reply discoverVenues(Request r) {
        double latitude = coordinate(r, "latitude");
        double longitude = coordinate(r, "longitude");
        int radius = r.intParam("radius", 25);
        List<Venue> list = where(store.venues.values(),
                v -> StubServer.distance(latitude, longitude, v.latitude, v.longitude) <= radius * METRES_PER_MILE);
        list.sort(Comparator.comparingDouble(v -> StubServer.distance(latitude, longitude, v.latitude, v.longitude)));
        return page(r, list, this::venueJson, null, null);
    }

    private static double coordinate(Request r, String name) {
        Double value = r.doubleParam(name);
        if (value == null) {
            throw new ApiException(400, "The field " + name + " is required.");
        }
        return value;
    }

    private Reply createVenue(Request r) {
        me(r);
        Venue venue = new Venue();
        venue.name = r.required("name");
        venue.latitude = coordinate(r, "latitude");
        venue.longitude = coordinate(r, "longitude");
        venue.id = String.format(Locale.ROOT, "%024x", Long.parseLong(store.newId()));
        store.venues.put(venue.id, venue);
        return Reply.json(201, venueJson(venue));
    }

    /** The venue's bartenders and the users named as bartender in check-ins there. */
    private Reply bartenders(Request r) {
        String query = blankToNull(r.param("query"));
        Set<String> ids = new LinkedHashSet<>();
        if (!r.group(0).equals("private")) {
            Venue venue = venue(r.group(0));
            ids.addAll(venue.bartenderIds);
            for (CheckIn checkIn : store.checkIns.values()) {
                if (venue.id.equals(checkIn.venueId) && checkIn.bartenderId != null) {
                    ids.add(checkIn.bartenderId);
                }
            }
        }
        List<User> list = new ArrayList<>();
        for (String id : ids) {
            User user = store.users.get(id);
            if (query == null || contains(user.username, query) || contains(user.name, query)) {
                list.add(user);
            }
        }
        return page(r, list, u -> userJson(u, viewer(r)), null, null);
    }

    /**
     * With is_on_menu and no query: what is popular at the venue (its menu and what was checked in
     * there, most check-ins first); for "private", the viewer's own check-ins without a venue. With
     * a query: every beverage whose name matches.
     */
    private Reply venueBeverages(Request r) {
        User viewer = viewer(r);
        String venueId = r.group(0).equals("private") ? null : venue(r.group(0)).id;
        String query = blankToNull(r.param("query"));
        String type = blankToNull(r.param("type"));
        String subtype = blankToNull(r.param("subtype"));
        boolean onMenu = "true".equalsIgnoreCase(r.param("is_on_menu"));
        List<CheckIn> here = where(store.checkIns.values(), c -> (venueId != null)
                ? venueId.equals(c.venueId) && Store.visible(c, viewer)
                : c.venueId == null && viewer != null && c.userId.equals(viewer.id));
        List<MenuItem> menu = where(store.menuItems.values(), m -> m.venueId.equals(venueId));
        Set<String> candidates = new LinkedHashSet<>();
        if (query == null && onMenu) {
            menu.forEach(m -> candidates.add(m.beverageId));
            here.forEach(c -> candidates.add(c.beverageId));
        } else {
            candidates.addAll(store.beverages.keySet());
        }
        List<Beverage> list = where(store.beverages.values(), b -> candidates.contains(b.id)
                && (query == null || contains(b.name, query)) && (type == null || type.equalsIgnoreCase(b.type))
                && (subtype == null || first(menu, m -> m.beverageId.equals(b.id) && subtype.equalsIgnoreCase(m.subtype)) != null
                        || first(here, c -> c.beverageId.equals(b.id) && subtype.equalsIgnoreCase(c.subtype)) != null));
        byName(list, b -> b.name, query);
        list.sort(Comparator.comparingInt((Beverage b) -> where(here, c -> c.beverageId.equals(b.id)).size()).reversed());
        return page(r, list, b -> beverageJson(b, viewer), null, null);
    }

    private Reply menuItems(Request r) {
        Venue venue = venue(r.group(0));
        String query = blankToNull(r.param("query"));
        String type = blankToNull(r.param("type"));
        String subtype = blankToNull(r.param("subtype"));
        List<MenuItem> list = where(store.menuItems.values(), m -> {
            Beverage beverage = store.beverages.get(m.beverageId);
            return m.venueId.equals(venue.id) && (query == null || contains(beverage.name, query))
                    && (type == null || type.equalsIgnoreCase(beverage.type)) && (subtype == null || subtype.equalsIgnoreCase(m.subtype));
        });
        byName(list, m -> store.beverages.get(m.beverageId).name, query);
        return page(r, list, m -> menuItemJson(m, viewer(r)), null, null);
    }

    // ---------------------------------------------------------------- users

    /** Changes only the fields sent; a password change needs the current one as old_password. */
    private Reply updateMe(Request r) {
        User me = me(r);
        String username = r.param("username");
        if (username != null) {
            User other = store.userByName(r.required("username"));
            if (other != null && other != me) {
                throw new ApiException(400, "The username " + username + " is taken.");
            }
            me.username = username.trim();
        }
        String email = r.param("email");
        if (email != null) {
            User other = store.userByEmail(r.required("email"));
            if (other != null && other != me) {
                throw new ApiException(400, "An account already uses " + email + ".");
            }
            me.email = email.trim();
        }
        if (r.param("password") != null) {
            String password = r.required("password");
            if (!r.required("old_password").equals(me.password)) {
                throw new ApiException(400, "The current password is wrong.");
            }
            me.password = password;
        }
        me.notificationOptions = r.intParam("notification_options", me.notificationOptions);
        me.name = r.fields.getOrDefault("name", me.name);
        me.bio = r.fields.getOrDefault("bio", me.bio);
        me.location = r.fields.getOrDefault("location", me.location);
        me.url = r.fields.getOrDefault("url", me.url);
        me.gender = r.fields.getOrDefault("gender", me.gender);
        for (String field : ACCOUNT_FIELDS) {
            if (r.fields.containsKey(field)) {
                me.accounts.put(field, r.fields.get(field));
            }
        }
        if (r.files.containsKey("image")) {
            setAvatar(me, r.files.get("image"));
        } else if ("true".equalsIgnoreCase(r.param("delete_profile_image"))) {
            me.avatar = null;
        }
        return Reply.json(userJson(me, me));
    }

    /** Exact username first, then by username. A leading "@" (the comment box's mention being typed) is dropped. */
    private Reply searchUsers(Request r) {
        String typed = r.param("query");
        String query = blankToNull((typed != null && typed.startsWith("@")) ? typed.substring(1) : typed);
        List<User> list = where(store.users.values(), u -> query == null || contains(u.username, query) || contains(u.name, query));
        byName(list, u -> u.username, query);
        return page(r, list, u -> userJson(u, viewer(r)), null, null);
    }

    /** Users the viewer does not follow yet, most followed first. */
    private Reply suggestedUsers(Request r) {
        User viewer = viewer(r);
        List<User> list = where(store.users.values(), u -> u != viewer && !store.follows(viewer, u));
        byName(list, u -> u.username, null);
        list.sort(Comparator.comparingInt((User u) -> where(store.follows, f -> f.toId.equals(u.id)).size()).reversed());
        return page(r, list, u -> userJson(u, viewer), null, null);
    }

    private Reply favorites(Request r) {
        User user = user(r.group(0));
        String type = blankToNull(r.param("type"));
        String beverageType = blankToNull(r.param("beverage_type"));
        List<String> ids = newestFirst(user.favorites);
        ids.removeIf(id -> (type != null && !type.equalsIgnoreCase("beverage"))
                || (beverageType != null && !beverageType.equalsIgnoreCase(store.beverages.get(id).type)));
        return page(r, ids, id -> {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("content_type", "beverage");
            favorite.add("content_object", beverageJson(store.beverages.get(id), viewer(r)));
            return favorite;
        }, null, null);
    }

    /** Followers or followed users, most recent follow first, below the date bound. */
    private Reply follows(Request r, boolean followers) {
        User user = user(r.group(0));
        String bound = upperBound(r, "date_created__lte");
        long max = millis(bound, true, "date_created__lte");
        List<Follow> list = where(store.follows, f -> f.created <= max && (followers ? f.toId : f.fromId).equals(user.id));
        list.sort(Comparator.comparingLong((Follow f) -> f.created).reversed());
        return page(r, list, f -> userJson(store.users.get(followers ? f.fromId : f.toId), viewer(r)), "date_created__lte", bound);
    }

    private Reply updateRelationship(Request r) {
        User me = me(r);
        User user = user(r.group(0));
        String relationship = r.required("relationship");
        if (user == me) {
            throw new ApiException(400, "You cannot follow yourself.");
        }
        Follow follow = store.follow(me.id, user.id);
        if (relationship.equals("follow")) {
            if (follow == null) {
                follow = new Follow();
                follow.fromId = me.id;
                follow.toId = user.id;
                follow.created = store.now();
                store.follows.add(follow);
                store.notify("FOLLOW", user.id, me, null, null);
            }
        } else if (relationship.equals("unfollow")) {
            store.follows.remove(follow);
        } else {
            throw new ApiException(400, "The relationship must be follow or unfollow.");
        }
        return Reply.empty();
    }

    /** The viewer's notifications, newest first; reading them clears notification_count. */
    private Reply notifications(Request r) {
        User me = me(r);
        String bound = upperBound(r, "date_created__lte");
        long max = millis(bound, true, "date_created__lte");
        List<Notification> list = where(store.notifications.values(), n -> n.userId.equals(me.id) && n.created <= max);
        list.sort(Comparator.comparingLong((Notification n) -> n.created).reversed());
        for (Notification notification : list) {
            me.notificationsSeen = Math.max(me.notificationsSeen, notification.created);
        }
        return page(r, list, n -> notificationJson(n, me), "date_created__lte", bound);
    }
}
