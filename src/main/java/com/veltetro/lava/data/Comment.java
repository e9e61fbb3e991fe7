/*
 * Models one feed comment (author, replied-to member, text, optional image, counters) together
 * with the page of sub-comments loaded for it, and turns them into HTML-style rich text and row
 * lists for display. The display lists mix real replies with synthetic count rows made by
 * obtainDisplayItem, which carry only a label and flags. Locally written replies come from
 * reply2Me and are put into sub_comments by manualyAddSubComments. They are later updated or
 * removed by id, which works because equals and hashCode compare only id. The add and remove paths
 * change comment_count together with sub_comments so the count rows stay in step.
 */
package com.veltetro.lava.data;

import android.text.TextUtils;

import com.veltetro.common.IdGenerator;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Comment {

    /**
     * Appended after the text by getComentsTextImg whenever img_url is non-empty, so a comment
     * with a picture shows an inline marker icon.
     */
    public static final String IMG_RICH_TEXT = "<img  vertical-align=\"middle\" src='file:///android_asset/ic_comment_has_img.png'/>";

    private long id;
    private long feed_id;

    private SpaceMember space_member;

    private SpaceMember replied_member;

    private String content;

    private long create_time;

    private long like_count;

    private long comment_count;

    private String img_url;

    /**
     * reply2Me treats 0 here as "this comment is itself the root", so a reply to it takes this
     * comment's own id as its root.
     */
    private long root_cid;


    /**
     * Stored as an int; isLiked counts any positive value as liked.
     */
    private int liked;

    /**
     * manualyAddSubComments inserts at index 0, so the front of this list holds the most recently
     * added reply.
     */
    private List<Comment> sub_comments;

    public Comment() {
    }

    public Comment(long id) {
        this.id = id;
    }

    /**
     * 本地伪造的评论（inPaper 为 true）
     */
    public Comment(long id, long feed_id, SpaceMember self_space_member, SpaceMember space_member, String content, long create_time, String img_url, long root_cid) {
        this.id = id;
        this.feed_id = feed_id;
        this.space_member = self_space_member;
        this.replied_member = space_member;
        this.content = content;
        this.create_time = create_time;
        this.img_url = img_url;
        this.root_cid = root_cid;
        this.inPaper = true;
    }

    /**
     * 是否是本地展示用，解决 查看全部评论的 样式
     */
    private boolean isLocalDisplayCount = false;
    /**
     * 显示的文本，包括 查看 评论数，或 已经显示的评论数
     */
    private String localDisplayCountText = "";
    /**
     * 是否是查看全部
     */
    private boolean showAll = false;

    private boolean isLoading = false;

    /**
     * 是否是本地伪造的、自己发送的评论
     */
    private boolean inPaper = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public User getUser() {
        // Returns null when no member is attached, so callers of this getter must handle null.
        return space_member == null ? null : space_member.getUser();
    }

    public String getContent() {
        return ToastUtils.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getComment_count() {
        return comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getRoot_cid() {
        return root_cid;
    }

    public void setRoot_cid(long root_cid) {
        this.root_cid = root_cid;
    }

    public List<Comment> getSub_comments() {
        return sub_comments;
    }

    public void setSub_comments(List<Comment> sub_comments) {
        this.sub_comments = sub_comments;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked > 0;
    }

    public String getSubCommentText() {
        // Returns "" for both a null and an empty list, so callers never see null.
        if (sub_comments == null || sub_comments.isEmpty()) {
            return "";
        }
        StringBuilder ss = new StringBuilder();
        // Joins each reply's rich text in list order with no separator between them.
        for (Comment c : sub_comments) {
            ss.append(c.getRichComentsText());
        }
        return ss.toString();
    }

    /**
     * <p>
     获取显示的subComents：评论数大于2时，首先显示一行 查看评论数 的文本，随后最多2条评论（倒序）
     </p>
     */
    public List<Comment> getDisplaySubComents() {
        if (AppUtils.isNotEmpty(sub_comments)) {
            List<Comment> items = new ArrayList<>();

            // With 5 total replies, the count row shows 5 - 2 = 3 hidden replies. With 2 or fewer,
            // no count row is added, because both can be shown.
            if (comment_count > 2) {
                items.add(obtainDisplayItem(comment_count - 2, false));
            }

            // Index 1 goes before index 0, so the newest reply (index 0) is shown last, below the
            // older one.
            if (sub_comments.size() >= 2) {
                items.add(sub_comments.get(1));
                items.add(sub_comments.get(0));
            } else {
                items.add(sub_comments.get(0));
            }
            return items;
        }
        return Collections.emptyList();
    }

    /**
     * 显示所有子评论
     */
    public List<Comment> getDisplayAllSubComents() {
        if (AppUtils.isNotEmpty(sub_comments)) {
            List<Comment> coms = new ArrayList<>();
            // With comment_count 10 and 4 loaded, the row shows 6. Once all are loaded the value
            // is 0, and obtainDisplayItem shows the hide text instead of a count.
            coms.add(obtainDisplayItem(this.comment_count - sub_comments.size(), true));
            coms.addAll(getReverseSubComment());
            return coms;
        }
        return Collections.emptyList();
    }

    /**
     * 倒序排列
     */
    public List<Comment> getReverseSubComment() {
        if (AppUtils.isNotEmpty(sub_comments)) {
            List<Comment> subs = new ArrayList<>();
            // Walks backwards over the list, so the output runs from the end of the list to index
            // 0, the most recently added reply.
            for (int i = sub_comments.size() - 1; i >= 0; i--) {
                subs.add(sub_comments.get(i));
            }
            return subs;
        }
        return Collections.emptyList();
    }

    /**
     * 获取 支持富文本的 ，展示布局使用。
     */
    public String getRichComentsText() {
        StringBuilder sb = new StringBuilder();
        // Reads the nickname through getUser() without a null check, so the comment must have a
        // space_member carrying a user.
        sb.append(getUser().getNickNameRichText());
        if (replied_member != null) {
            sb.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }
        // The text is HTML-encoded so characters such as < in what the user typed show literally
        // rather than being read as markup in the rich text.
        sb.append(" ").append(TextUtils.htmlEncode(getContent()));
        return sb.toString();
    }

    /**
     * Builds the same prefix and text as getRichComentsText, then adds an image marker and a link
     * when an image is attached.
     */
    public String getComentsTextImg() {
        StringBuilder sb = new StringBuilder();
        sb.append(getUser().getNickNameRichText());
        if (replied_member != null) {
            sb.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }
        sb.append(" ").append(TextUtils.htmlEncode(getContent()));

        //添加图片文本栏显示
        if (!TextUtils.isEmpty(img_url)) {
            sb.append(" ").append(IMG_RICH_TEXT);
            //添加查看图片栏
            sb.append(" ").append("<a href=\"view_pic:")
                    .append(TextUtils.htmlEncode(img_url))
                    .append("\"")
                    .append(AppUtils.wrapColorFont(BaseApplication.getInstance().getString(R.string.view_pic), R.color.EB9D00))
                    .append("</a>");

        }
        return sb.toString();
    }

    /**
     * Gives the same output as getRichComentsText; no image part is ever added.
     */
    public String getRichTextOnly() {
        StringBuilder sb = new StringBuilder();
        sb.append(getUser().getNickNameRichText());
        if (replied_member != null) {
            sb.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }
        sb.append(" ").append(TextUtils.htmlEncode(getContent()));
        return sb.toString();
    }

    public User getReplied_user() {
        return replied_member == null ? null : replied_member.getUser();
    }

    /**
     * Builds a display-only row with id 0 and no user or text; views tell it apart through
     * isLocalDisplayCount and read only localDisplayCountText.
     */
    public static Comment obtainDisplayItem(long count, boolean showAll) {
        Comment item = new Comment();
        item.showAll = showAll;
        item.isLocalDisplayCount = true;
        if (showAll) {
            // Only the show-all row turns a zero count into the hide-reply label; the collapsed
            // row always formats the number.
            item.localDisplayCountText = count == 0 ? BaseApplication.getInstance().getString(R.string.hide_reply)
                    : BaseApplication.getInstance().getString(R.string.count_comments, count);
        } else {
            item.localDisplayCountText = BaseApplication.getInstance().getString(R.string.count_comments, count);
        }
        return item;
    }

    public boolean isLocalDisplayCount() {
        return isLocalDisplayCount;
    }

    public String getLocalDisplayCountText() {
        return localDisplayCountText;
    }

    @Override
    public int hashCode() {
        // Hashes only the id so that it agrees with equals, which also compares only ids.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(obj instanceof Comment)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return this.id == ((Comment) obj).id;
    }

    private Space space;

    public Space getSpace() {
        return space;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public SpaceMember getSpaceMember() {
        return space_member;
    }

    public SpaceMember getSpaceRepliedMember() {
        return replied_member;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public long getMinSubCommentsId() {
        if (AppUtils.isNotEmpty(sub_comments)) {
            // Returns the id of the last element, the end opposite to where new replies are
            // inserted, and 0 when nothing is loaded.
            return sub_comments.get(sub_comments.size() - 1).id;
        }
        return 0;
    }

    private String draftReplyCommentImage;

    public void setDraftReplyCommentImage(String draftReplyCommentImage) {
        this.draftReplyCommentImage = draftReplyCommentImage;
    }

    public String getDraftReplyCommentImage() {
        return draftReplyCommentImage;
    }

    private String draftReplyCommentText;

    public void setDraftReplyCommentText(String draftReplyCommentText) {
        this.draftReplyCommentText = draftReplyCommentText;
    }

    public String getDraftReplyCommentText() {
        return draftReplyCommentText;
    }

    public Comment reply2Me(String context, String imgUrl, long rootId) {
        // The new reply's author is the current user, its replied member is this comment's author,
        // and its root is this comment's root_cid, or this comment's own id when root_cid is 0.
        Comment comment = new Comment(IdGenerator.nextId(), feed_id,
                new SpaceMember(rootId, CCApplication.getInstance2().getCurrentUser()),
                space_member, context, System.currentTimeMillis(), imgUrl, root_cid == 0 ? id : root_cid);
        comment.inPaper = true;
        return comment;
    }

    public void manualyAddSubComments(Comment reply) {
        if (sub_comments == null) {
            sub_comments = new ArrayList<>();
        }
        // Inserting at index 0 puts the reply where getDisplaySubComents and getReverseSubComment
        // show the newest entry.
        sub_comments.add(0, reply);
        comment_count += 1;
    }

    public void manualyRemoveSubComments(long replyId) {
        if (AppUtils.isNotEmpty(sub_comments)) {
            // A throwaway Comment holding only the id is enough to search with, because equals
            // matches on id alone.
            int i = sub_comments.indexOf(new Comment(replyId));
            if (i >= 0) {
                sub_comments.remove(i);
                // The count drops only when a matching reply was found, so an unknown id leaves
                // both the list and the count untouched.
                comment_count -= 1;
            }
        }
    }

    public void updateSubComments(long replyId, Comment reply) {
        if (AppUtils.isNotEmpty(sub_comments)) {
            int i = sub_comments.indexOf(new Comment(replyId));
            if (i >= 0) {
                // Replaces the entry in place without changing comment_count, since the number of
                // replies stays the same.
                sub_comments.set(i, reply);
            }
        }
    }

    /**
     * True for replies built locally by the fake constructor or reply2Me.
     */
    public boolean isFake() {
        return inPaper;
    }
}
