/*
 * Keeps in-memory lists of posts and of chat-blocked users, plus one new post, in static maps
 * keyed by a private enum, so every caller of the singleton sees the same cache. Most add methods
 * put whatever is already cached in front of the incoming items and then store the incoming list
 * itself. Clear methods drop a key, so the next getter returns null. Block-user methods also write
 * through to ChatBlockUserDao and read from it when nothing is cached.
 */
package com.jalriza.controller;

import com.jalriza.dao.ChatBlockUserDao;
import com.jalriza.model.ChatBlockUser;
import com.jalriza.model.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataController {
    private enum Key {
        LATEST_POST, MY_SHARED_POST, MY_COMMENTED_POST, MY_LIKED_POST, NEW_POST, MY_FETISH,BLOCK_USER
    }

    // Singleton Instance
    public static DataController getInstance() {
        return DataController.Holder.INSTANCE;
    }

    /**
     * Static, so the cached lists are shared no matter which reference to the controller is used;
     * values are raw Lists that the getters cast back to ArrayList.
     */
    private static HashMap<Key, List> postsMap = new HashMap<>();
    private static HashMap<Key, Post> postMap = new HashMap<>();


    /**
     * All Latest Post method,Latest Post methods
     **/
    public void addLatestPosts(ArrayList<Post> latestPost) {
        // Cached posts are inserted at the front of the caller's list, which is then stored: with
        // [A, B] cached and [C] passed, the cache becomes [A, B, C] and the caller's own list is
        // changed to match.
        if (postsMap.containsKey(Key.LATEST_POST))
            latestPost.addAll(0, postsMap.get(Key.LATEST_POST));
        postsMap.put(Key.LATEST_POST, latestPost);
    }

    public void clearLatestPosts() {
        postsMap.remove(Key.LATEST_POST);
    }

    public ArrayList<Post> getLatestPosts() {
        if (postsMap.containsKey(Key.LATEST_POST))
            return (ArrayList<Post>) postsMap.get(Key.LATEST_POST);
        // Null, not an empty list, when nothing has been added since the last clear.
        return null;
    }

    public void hidePost(long postId) {
        if (postsMap.containsKey(Key.LATEST_POST)) {
            ArrayList<Post> latestPosts = (ArrayList<Post>) postsMap.get(Key.LATEST_POST);
            for (Post p : latestPosts)
                if (p.getPostId() == postId) {
                    // Breaking right after the removal stops the for-each loop before its iterator
                    // moves on over the modified list; only the first post with that id is
                    // removed.
                    latestPosts.remove(p);
                    break;
                }
        }
    }
    /**
     * Latest Post methods end
     **/



    /** MY POST method start **/

    public void clearMySharedPost() {
        postsMap.remove(Key.MY_SHARED_POST);
    }

    public void removeSharedPost(long postId) {
        if (postsMap.containsKey(Key.MY_SHARED_POST)) {
            for (Post p : (ArrayList<Post>) postsMap.get(Key.MY_SHARED_POST))
                if (p.getPostId() == postId) {
                    postsMap.get(Key.MY_SHARED_POST).remove(p);
                    break;
                }
        }
    }

    public ArrayList<Post> getMySharedPost() {
        return postsMap.containsKey(Key.MY_SHARED_POST) ? (ArrayList<Post>) postsMap.get(Key.MY_SHARED_POST) : null;
    }

    public void addMySharedPosts(ArrayList<Post> sharedPosts) {
        if (postsMap.containsKey(Key.MY_SHARED_POST))
            sharedPosts.addAll(0, postsMap.get(Key.MY_SHARED_POST));
        postsMap.put(Key.MY_SHARED_POST, sharedPosts);
    }

    public void clearMyLikedPost() {
        postsMap.remove(Key.MY_LIKED_POST);
    }

    public void clearMyFetish() {
        postsMap.remove(Key.MY_FETISH);
    }




    public ArrayList<Post> getMyLikedPost() {
        return postsMap.containsKey(Key.MY_LIKED_POST) ? (ArrayList<Post>) postsMap.get(Key.MY_LIKED_POST) : null;
    }

    public void addMyLikedPosts(ArrayList<Post> likedPosts) {
        if (postsMap.containsKey(Key.MY_LIKED_POST))
            likedPosts.addAll(0, postsMap.get(Key.MY_LIKED_POST));
        postsMap.put(Key.MY_LIKED_POST, likedPosts);
    }

    /**
     * Puts the post at index 0 of both the shared list and the latest list, building fresh lists
     * so lists returned earlier stay unchanged: with latest [A, B], it becomes [P, A, B].
     */
    public void addNewPost(Post post) {
        ArrayList<Post> posts = new ArrayList<>();
        if (postsMap.containsKey(Key.MY_SHARED_POST))
            posts.addAll(postsMap.get(Key.MY_SHARED_POST));
        posts.add(0, post);
        postsMap.put(Key.MY_SHARED_POST, posts);

        posts = new ArrayList<>();
        if (postsMap.containsKey(Key.LATEST_POST))
            posts.addAll(0, postsMap.get(Key.LATEST_POST));
        posts.add(0, post);
        postsMap.put(Key.LATEST_POST, posts);
    }

    // My Post methods end




    /** New Post methods Start**/
    public Post getNewPost() {
        return postMap.containsKey(Key.NEW_POST) ? postMap.get(Key.NEW_POST) : null;
    }

    public void setNewPost(Post post) {
        postMap.put(Key.NEW_POST, post);
    }
    /**New Post methods End**/


    /**MY COMMENTED POST methods Start**/
    public void clearMyCommentedPost() {
        postsMap.remove(Key.MY_COMMENTED_POST);
    }

    public ArrayList<Post> getMyCommentedPost() {
        return postsMap.containsKey(Key.MY_COMMENTED_POST) ? (ArrayList<Post>) postsMap.get(Key.MY_COMMENTED_POST) : null;
    }

    public void addMyCommentedPosts(ArrayList<Post> commentedPosts) {
        if (postsMap.containsKey(Key.MY_COMMENTED_POST))
            commentedPosts.addAll(0, postsMap.get(Key.MY_COMMENTED_POST));
        postsMap.put(Key.MY_COMMENTED_POST, commentedPosts);
    }
    /**MY COMMENTED POST methods End**/



    public void addChatBlockUserList(ArrayList<ChatBlockUser> blockUsers) {
        // Persists to the database first, then merges into the cache the same way as the post
        // lists, with old entries first.
        ChatBlockUserDao.getInstance().insertChatBlockUserList(blockUsers);
        if (postsMap.containsKey(Key.BLOCK_USER))
            blockUsers.addAll(0, postsMap.get(Key.BLOCK_USER));
        postsMap.put(Key.BLOCK_USER, blockUsers);
    }

    public void addChatBlockUser(ChatBlockUser blockUser) {
        ChatBlockUserDao.getInstance().addChatBlockUser(blockUser);
        // Copies the cached entries into a new list and appends the user at the end, not at the
        // front as new posts are.
        ArrayList<ChatBlockUser> chatBlockUsers = new ArrayList<>();
        if (postsMap.containsKey(Key.BLOCK_USER))
            chatBlockUsers.addAll(0, postsMap.get(Key.BLOCK_USER));
        chatBlockUsers.add(blockUser);
        postsMap.put(Key.BLOCK_USER, chatBlockUsers);
    }

    public ArrayList<ChatBlockUser> getChatBlockUserList() {
        if (postsMap.containsKey(Key.BLOCK_USER)) {
            return (ArrayList<ChatBlockUser>) postsMap.get(Key.BLOCK_USER);
        }
        // On a cache miss, loads from the database and caches the result; the DAO returns an empty
        // list on error, so an empty result is cached too.
        ArrayList<ChatBlockUser> blockUserList = ChatBlockUserDao.getInstance().getAllBlockUserList();
        if (blockUserList != null) {
            postsMap.put(Key.BLOCK_USER, blockUserList);
            return blockUserList;
        }
        return null;
    }


    public boolean isUserBlock(long userId) {
        // Scans a copy of the cache, or the database rows when nothing is cached, without storing
        // the database result; the check is linear over all blocked users.
        ArrayList<ChatBlockUser> chatBlockUsers = new ArrayList<>();
        if (postsMap.containsKey(Key.BLOCK_USER)) {
            chatBlockUsers.addAll(postsMap.get(Key.BLOCK_USER));
        } else {
            chatBlockUsers.addAll(ChatBlockUserDao.getInstance().getAllBlockUserList());
        }

        for (ChatBlockUser blockUser : chatBlockUsers) {
            if (blockUser.getBlockedUserId() == userId) {
                return true;
            }
        }
        return false;
    }


    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class, and class loading
     * makes that construction thread-safe and one-time.
     */
    private static class Holder {
        static final DataController INSTANCE = new DataController();
    }


}
