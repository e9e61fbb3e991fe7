/*
 * A database-backed chat conversation that also holds list-row display state and can be sent
 * between Android components as a Parcelable. Member users load lazily through the DaoSession set
 * by __setDaoSession. While detached, getUsers, delete, refresh and update throw DaoException, and
 * the snap-loading methods return null. loadLatestSnap reads the newest Snap on an IO thread and
 * builds a preview string and color on the main thread. It caches that preview against update_time
 * and writes it into the text view only while the view's tag still holds this box's id.
 */
package com.veltetro.lava.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.greendb.R;
import com.veltetro.lava.greendao.ChatBoxDao;
import com.veltetro.lava.greendao.DaoSession;
import com.veltetro.lava.greendao.SnapDao;
import com.chinalwb.are.render.AreTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatBox extends DBDataModel implements Parcelable{
    /**
     * Codes shared by the persisted type field and the display-only displayType field: isSingle
     * and isParty test type, while isDisplayLable tests displayType against PARTY_VALUE.
     */
    public static final int SINGLE_VALUE = 0;
    public static final int GROUP_VALUE = 1;
    public static final int PARTY_VALUE = 3;
    /**
     * The update_time value for which latestMsg was last computed; starting at -1 means the first
     * loadLatestSnap call queries unless update_time itself is -1.
     */
    private long lastUpdateTime = -1;


    /**
     * Subscription of the preview load in flight, kept so repeated calls during a load return it
     * instead of starting another query; the observer clears it when the load completes or fails.
     */
    private Disposable loadMsgObser;
    /**
     * Both are transient and not parceled, so a copy rebuilt from a Parcel stays detached until a
     * session is set again.
     */
    private transient DaoSession daoSession;
    private transient ChatBoxDao myDao;

    /**
     * Sets only the persisted columns; users, head URLs and display state keep their defaults and
     * are filled lazily or by callers.
     */
    public ChatBox(long id, String name, int type, String cover_url, long owner, int member_count,
                   String qrcode_url, int weight, boolean muted, long update_time, int unread_count,
                   String additional_info, boolean is_public, long event_time, int event_frequency,
                   boolean is_approved, String categoriesJSON, String description) {
        this.id = id;
        this.name = name;

        this.type = type;
        this.cover_url = cover_url;
        this.owner = owner;
        this.member_count = member_count;
        this.qrcode_url = qrcode_url;
        this.weight = weight;
        this.muted = muted;
        this.update_time = update_time;
        this.unread_count = unread_count;
        this.additional_info = additional_info;
        this.is_public = is_public;
        this.event_time = event_time;
        this.event_frequency = event_frequency;
        this.is_approved = is_approved;
        this.categoriesJSON = categoriesJSON;
        this.description = description;
    }

    private long id;
    private String name;
    private int type;
    private String cover_url;
    private long owner;
    private int member_count;
    private String qrcode_url;
    private int weight;
    private boolean muted;
    private long update_time;
    private int unread_count;
    private String additional_info;
    private boolean is_public;
    private long event_time;
    private int event_frequency;
    private boolean is_approved;
    private String categoriesJSON;
    private String description;
    private List<User> users;

    public ChatBox() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other shifts every later value.
     */
    protected ChatBox(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        cover_url = in.readString();
        owner = in.readLong();
        member_count = in.readInt();
        qrcode_url = in.readString();
        weight = in.readInt();
        muted = in.readByte() != 0;
        update_time = in.readLong();
        unread_count = in.readInt();
        additional_info = in.readString();
        is_public = in.readByte() != 0;
        event_time = in.readLong();
        event_frequency = in.readInt();
        is_approved = in.readByte() != 0;
        categoriesJSON = in.readString();
        description = in.readString();
        users = in.createTypedArrayList(User.CREATOR);
        memberHeadUrls = in.createStringArrayList();
        displayType = in.readInt();
        displayLable = in.readString();
        selected = in.readInt();
        lastUpdateTime = in.readLong();
        latestMsg = in.readString();
    }

    public static final Creator<ChatBox> CREATOR = new Creator<ChatBox>() {
        @Override
        public ChatBox createFromParcel(Parcel in) {
            return new ChatBox(in);
        }

        @Override
        public ChatBox[] newArray(int size) {
            return new ChatBox[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Single chats show the stored name, or failing that the other member's nickname. Every other
     * case, including a single chat with no name and no other member, returns the name plus the
     * count in full-width parentheses: name "Team" with 3 members gives "Team（3）". A single chat
     * with an empty name calls getUsers, which throws on a detached box whose users aren't loaded.
     */
    public String getChatboxName(long uid) {
        if (type == SINGLE_VALUE) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else if(getSingleUser(uid) != null){
                return getSingleUser(uid).getNick_name();
            }
        }

        return name + "（" + getMember_count() + "）";
    }

    /**
     * Returns the first non-null member whose uid differs from selfUid, or null; in a two-person
     * chat this is the other party.
     */
    public User getSingleUser(long selfUid){
        for (User user: getUsers()
             ) {
            if (user !=null && user.getUid() != selfUid){
                return user;
            }
        }
        return null;
    }

    /**
     * Joins up to five nicknames of members other than the current user, comma-separated, e.g.
     * "A,B,C"; only non-self members count toward the five, and any exception, including a
     * detached box, yields an empty string.
     */
    private String getGroupUsersName() {
        try {
            StringBuilder nameBuilder = new StringBuilder();
            List<User> users = getUsers();
            if (users != null) {
                int i = 0;
                for (User user : users) {
                    if (i >= 5) {
                        break;
                    }
                    if (!user.isSelf()) {
                        i++;
                        nameBuilder.append(user.getNick_name()).append(',');
                    }
                }
                if (nameBuilder.length() > 0) {
                    // Drops the trailing comma appended after the last name.
                    nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                }
            }
            return nameBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    /**
     * Single chats always use the stored count. For other chats a stored 0 falls back to the size
     * of the member list, which may run the member query: a group saved with 0 and three users
     * returns 3.
     */
    public int getMember_count() {

        if (isSingle() || member_count != 0) {
            return member_count;
        }
        return getUsers() == null ? 0 : getUsers().size();
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<User> getUsers() {
        // The query runs outside the lock; if two threads race, the first list assigned wins and
        // the other result is discarded.
        if (users == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<User> usersNew = daoSession.getUserDao().queryChatBoxUsers(id);
            synchronized (this) {
                if(users == null) {
                    users = usersNew;
                }
            }
        }
        return users;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUsers() {
        users = null;
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public boolean getIs_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    public int getEvent_frequency() {
        return event_frequency;
    }

    public void setEvent_frequency(int event_frequency) {
        this.event_frequency = event_frequency;
    }

    public boolean getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getCategoriesJSON() {
        return categoriesJSON;
    }

    public void setCategoriesJSON(String categoriesJSON) {
        this.categoriesJSON = categoriesJSON;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Finds the member whose uid equals owner, or null when the owner isn't among the loaded
     * users.
     */
    public User getChatBoxOwnUser() {
        for (User user : getUsers()
                ) {
            if (user != null && user.getUid() == owner) {
                return user;
            }
        }
        return null;
    }

    public boolean isSingle() {
        return type == SINGLE_VALUE;
    }

    public boolean isParty(){
        return type == PARTY_VALUE;
    }

    /**
     * Builds a display-only placeholder rather than a stored chat: displayType PARTY_VALUE makes
     * isDisplayLable true, displayLable carries the text, and id stays 0.
     */
    public static ChatBox obtainDisplayLable(String lable){
        ChatBox box = new ChatBox();
        box.displayType = PARTY_VALUE;
        box.displayLable = lable;
        return box;
    }

    /**
     * Placeholder whose displayType is GROUP_VALUE; like obtainDisplayLable, it has no members and
     * no session.
     */
    public static ChatBox obtainContactGuide() {
        ChatBox box = new ChatBox();
        box.displayType = GROUP_VALUE;
        return box;
    }

    /**
     * Returns the raw name field, the same as getName, with no fallback to member nicknames.
     */
    public String getNick_name() {
        return name;
    }

    /**
     * Filled on the first call to getMemberListHeadUrls and not cleared by resetUsers, so it keeps
     * the first member set seen; it is parceled along with the display state.
     */
    private ArrayList<String> memberHeadUrls;

    /**
     * Collects avatar URLs of the first four members in list order, the current user included; an
     * exception such as a detached session returns null.
     */
    public ArrayList<String> getMemberListHeadUrls(){
        try {
            if (memberHeadUrls == null) {
                List<User> memberUsers = getUsers();
                memberHeadUrls = new ArrayList<>();
                int count = 0;
                for (User user : memberUsers
                        ) {
                    if (count >= 4) {
                        break;
                    }
                    memberHeadUrls.add(user.getAvatar_url());
                    count++;
                }
            }
            return memberHeadUrls;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Display-only state for list rows; latestMsg and latestMsgColor hold the preview computed for
     * the current lastUpdateTime.
     */
    private int displayType;
    public String displayLable;
    public int selected;
    private String latestMsg;
    /**
     * Default preview color, restored at the start of every preview update and not parceled.
     */
    private int latestMsgColor = Color.parseColor("#999999");

    public boolean isDisplayLable(){
        return displayType == PARTY_VALUE;
    }

    public void setDisplayType(int type) {
        this.displayType = type;
    }

    public int getDisplayType(){
        return this.displayType;
    }

    /**
     * Identity is the id alone, so separately loaded instances of one chat are equal, and hashCode
     * agrees by hashing the same long.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChatBox)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return id == ((ChatBox) obj).id;
    }

    @Override
    public int hashCode() {
        return new Long(id).hashCode();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when detached or when the cached preview is still current, in which case the
     * preview is applied at once. Otherwise it returns the pending or new subscription, which the
     * caller can dispose.
     */
    public Disposable loadLatestSnap(final AreTextView textView, final long userId){
        if (daoSession == null) {
            return null;
        }
        // An unchanged update_time means latestMsg is still valid, so it is shown without
        // querying.
        if(lastUpdateTime == update_time){
            textView.setTextColor(latestMsgColor);
            textView.b(latestMsg);
            return null;
        }
        // A load already running for this box is reused; its result lands on whichever view
        // carries this id as its tag when it finishes.
        if (loadMsgObser != null && !loadMsgObser.isDisposed()){
            return loadMsgObser;
        }
        // Tags the view with this id so the result is applied only if the view still shows this
        // box when the query returns; a view rebound to another box carries a different tag.
        textView.setTag(id);
        // The query runs on the IO scheduler and results are delivered on the main thread, where
        // the view is touched.
        loadMsgObser = Observable.create(new ObservableOnSubscribe<Snap>() {
            @Override
            public void subscribe(ObservableEmitter<Snap> emitter) throws Exception {
                // A null snap (none found or detached) cannot be emitted as an item in RxJava 2.
                // The chain completes without an item instead, and the preview is shown empty.
                Snap snap = loadLastSnapData();
                if (snap != null) {
                    emitter.onNext(snap);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    // Records whether an item arrived, so onComplete can render the empty preview
                    // when the chat has no snap.
                    private boolean received;

                    @Override
                    public void onNext(Object object) {
                        received = true;
                        updateLatestMsg((Snap)object);
                    }

                    private void updateLatestMsg(Snap snap){
                        String str = "";
                        latestMsgColor = Color.parseColor("#999999");
                        // Types 1 and 4 show the snap's text and the other listed types show a
                        // fixed bracketed placeholder; unknown types and a null snap leave the
                        // string empty.
                        switch (snap == null ? -1 : snap.getType()) {
                            case 1:
                                str = snap.getText_content();
                                break;
                            case 2:
                                str = "[图片消息]";
                                break;
                            case 4:
                                str = snap.getText_content();
                                break;
                            case 3:
                                str = "[Party消息]";
                                break;
                            case 5:
                                str = "[语音消息]";
                                // Voice messages pick the text color from the snap's unread
                                // flag; other types keep the normal color.
                                if (snap.getUnread() == 1) {
                                    latestMsgColor = Color.parseColor("#FF4E4E");
                                } else {
                                    latestMsgColor = Color.parseColor("#333333");
                                }
                                break;
                            case 6:
                                str = "[分享消息]";
                                break;
                            case 0:
                                str = "[视频消息]";
                                break;
                            default:
                                break;
                        }
                        // In non-single chats, a preview from anyone other than userId is prefixed
                        // with the sender name, e.g. "Ann:hello". An empty preview gets no prefix,
                        // which also keeps a null snap from being dereferenced here.
                        if (!isSingle() && !TextUtils.isEmpty(str) && snap.getOwnerId() != userId) {
                            str = snap.getOwner_name() + ":" + str;
                        }
                        // Muted chats with unread messages use the mute_unread_count string
                        // resource formatted with the count and the preview; otherwise the preview
                        // is used as is.
                        if (getMuted()) {
                            if (unread_count > 0)
                                latestMsg = BaseApplication.getInstance().getString(R.string.mute_unread_count, unread_count, str);
                            else {
                                latestMsg = str;
                            }
                        } else {
                            latestMsg = str;
                        }
                        // Marks the preview current for this update_time, so the next call takes
                        // the cached path.
                        lastUpdateTime = update_time;
                        // The view is updated only if its tag, unboxed here, still equals this
                        // box's id.
                        Long tag = (Long)textView.getTag();
                        if(tag != null && tag == id){
                            textView.setTextColor(latestMsgColor);
                            textView.b(latestMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadMsgObser = null;
                    }

                    @Override
                    public void onComplete() {
                        loadMsgObser = null;
                        if (!received) {
                            updateLatestMsg(null);
                        }
                    }
                });

        return loadMsgObser;
    }

    /**
     * Runs on the caller's thread and fetches this chat's newest snap by create_time, descending
     * with limit 1. unique() returns that row, or null when the chat has none; a detached box
     * returns null without querying.
     */
    public Snap loadLastSnapData() {
        if (daoSession == null) {
            return null;
        }

        QueryBuilder<Snap> queryBuilder = daoSession.getSnapDao().queryBuilder();
        queryBuilder.where(SnapDao.Properties.Chatbox_id.eq(id), new WhereCondition[0]).orderDesc(SnapDao.Properties.Create_time).limit(1).build();
        Snap lastSnap = queryBuilder.unique();
        if (lastSnap == null) {
            return null;
        }
        return lastSnap;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Matches by uid rather than object identity; a null or empty member list returns false.
     */
    public boolean isJoined(User user) {
        List<User> userList = getUsers();
        if (userList == null || userList.isEmpty()) {
            return false;
        }
        for (User uer : userList
                ) {
            if (uer.getUid() == user.getUid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. Each boolean goes as one byte, and the users and
     * head URL lists are written in full; session, DAO, pending load and preview color are left
     * out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(cover_url);
        dest.writeLong(owner);
        dest.writeInt(member_count);
        dest.writeString(qrcode_url);
        dest.writeInt(weight);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeLong(update_time);
        dest.writeInt(unread_count);
        dest.writeString(additional_info);
        dest.writeByte((byte) (is_public ? 1 : 0));
        dest.writeLong(event_time);
        dest.writeInt(event_frequency);
        dest.writeByte((byte) (is_approved ? 1 : 0));
        dest.writeString(categoriesJSON);
        dest.writeString(description);
        dest.writeTypedList(users);
        dest.writeStringList(memberHeadUrls);
        dest.writeInt(displayType);
        dest.writeString(displayLable);
        dest.writeInt(selected);
        dest.writeLong(lastUpdateTime);
        dest.writeString(latestMsg);
    }

    /**
     * Attaches the session used for lazy member loading and snap queries, and derives the DAO used
     * by delete, refresh and update; passing null detaches both.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxDao() : null;
    }
}
