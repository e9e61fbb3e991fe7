/*
 * Defines a protobuf message that carries one 64-bit space id and three lists of unsigned 64-bit
 * ids named add, delete and update, along with its builder, parser and the descriptor the protobuf
 * runtime uses for reflection. Bytes come in through the static parseFrom methods, which pass
 * through PARSER into the private stream constructor. Messages are also produced by a Builder,
 * whose buildPartial hands its lists over to a new read-only message. The static block at the end
 * must run before any descriptor lookup, because getDescriptor and internalGetFieldAccessorTable
 * read the fields it sets. Built messages do not change and cache their serialized size and hash
 * code.
 */
package com.veltetro.proto.lava;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

/**
 * Declares only static members and nested types; the static initializer at its end builds the
 * descriptor state that the nested message reads.
 */
public final class LavaRole {
  /**
   * Read accessors shared by the read-only message and its Builder, so code that only reads can
   * accept either. A uint64 value is held in a signed Java long, so values at or above 2^63 come
   * back negative.
   */
  public interface RoleModificationNotifyOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>uint64 space_id = 1;</code>
     */
    long getSpaceId();

    /**
     * <code>repeated uint64 add = 2;</code>
     */
    java.util.List<Long> getAddList();
    /**
     * <code>repeated uint64 add = 2;</code>
     */
    int getAddCount();
    /**
     * <code>repeated uint64 add = 2;</code>
     */
    long getAdd(int index);

    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    java.util.List<Long> getDeleteList();
    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    int getDeleteCount();
    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    long getDelete(int index);

    /**
     * <code>repeated uint64 update = 4;</code>
     */
    java.util.List<Long> getUpdateList();
    /**
     * <code>repeated uint64 update = 4;</code>
     */
    int getUpdateCount();
    /**
     * <code>repeated uint64 update = 4;</code>
     */
    long getUpdate(int index);
  }
  /**
   * Protobuf type {@code RoleModificationNotify}
   */
  public  static final class RoleModificationNotify extends
      GeneratedMessageV3 implements
      RoleModificationNotifyOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RoleModificationNotify.newBuilder() to construct.
    private RoleModificationNotify(GeneratedMessageV3.Builder<?> builder) {
      // The superclass takes the builder's unknown fields; buildPartial then assigns each known
      // field directly.
      super(builder);
    }
    /**
     * Default state, used by DEFAULT_INSTANCE and as the first step of the parsing constructor: a
     * zero id and the shared empty read-only list for each field, so counts and gets work without
     * null checks even when a field never appears.
     */
    private RoleModificationNotify() {
      spaceId_ = 0L;
      add_ = java.util.Collections.emptyList();
      delete_ = java.util.Collections.emptyList();
      update_ = java.util.Collections.emptyList();
    }

    /**
     * Holds fields with numbers other than 1 to 4 that were kept during parsing; writeTo emits
     * them again after the known fields.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownFieldProto3 returns false. Each
     * tag is the field number shifted left three bits, ORed with the wire type. So 8 is field 1 as
     * a varint, 16 and 18 are field 2 as a single varint or as a packed length-delimited block,
     * and 24/26 and 32/34 do the same for fields 3 and 4. Both forms append to the same list, so
     * repeated occurrences are joined in order.
     */
    private RoleModificationNotify(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are read, even though only the unknown-field
      // path passes it on.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bits 0x2, 0x4 and 0x8 record that add_, delete_ and update_ have been replaced by a fresh
      // ArrayList during this parse. Until then each still points at the shared empty list, which
      // must not be written to.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // An unrecognised field is stored in unknownFields; a false return ends this
              // message's loop.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {

              // If field 1 appears more than once, each occurrence overwrites the previous one, so
              // the last value wins.
              spaceId_ = input.readUInt64();
              break;
            }
            case 16: {
              // The first element allocates the list and later ones reuse it. For example, two
              // tag-16 entries holding 5 and 7 give add_ = [5, 7].
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                add_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000002;
              }
              add_.add(input.readUInt64());
              break;
            }
            case 18: {
              // Packed form: a varint byte length, then varints until that many bytes are
              // consumed. pushLimit stops the inner loop at the end of the block and popLimit
              // restores the outer bound. A length of 3 holding 1 (one byte) and 300 (two bytes)
              // reads exactly two values.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // The extra bytes-left test skips allocating a list when the packed block has length
              // 0.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                add_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000002;
              }
              while (input.getBytesUntilLimit() > 0) {
                add_.add(input.readUInt64());
              }
              input.popLimit(limit);
              break;
            }
            case 24: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                delete_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              delete_.add(input.readUInt64());
              break;
            }
            case 26: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // Same packed handling as for field 2, applied to delete_ with bit 0x4.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
                delete_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000004;
              }
              while (input.getBytesUntilLimit() > 0) {
                delete_.add(input.readUInt64());
              }
              input.popLimit(limit);
              break;
            }
            case 32: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                update_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000008;
              }
              update_.add(input.readUInt64());
              break;
            }
            case 34: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // Same packed handling as for field 2, applied to update_ with bit 0x8.
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                update_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000008;
              }
              while (input.getBytesUntilLimit() > 0) {
                update_.add(input.readUInt64());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception, so a caller such as
        // Builder.mergeFrom can still merge whatever was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped so that every failure from this constructor reaches the
        // caller as InvalidProtocolBufferException carrying the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure. Only lists this parse allocated are wrapped read-only,
        // so the message never exposes a list that can be changed; untouched fields keep the
        // shared empty list.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          add_ = java.util.Collections.unmodifiableList(add_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          delete_ = java.util.Collections.unmodifiableList(delete_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          update_ = java.util.Collections.unmodifiableList(update_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return LavaRole.descriptor;
    }

    /**
     * Reflection accessors are bound on first use to this class and to Builder, using the field
     * names listed in the outer static block.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LavaRole.fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              RoleModificationNotify.class, Builder.class);
    }

    private int bitField0_;
    public static final int SPACE_ID_FIELD_NUMBER = 1;
    private long spaceId_;
    /**
     * <code>uint64 space_id = 1;</code>
     */
    public long getSpaceId() {
      return spaceId_;
    }

    public static final int ADD_FIELD_NUMBER = 2;
    private java.util.List<Long> add_;
    /**
     * <code>repeated uint64 add = 2;</code>
     */
    public java.util.List<Long>
        getAddList() {
      // Returns the stored list itself, which is read-only after parsing or buildPartial, so any
      // attempt to modify it throws.
      return add_;
    }
    /**
     * <code>repeated uint64 add = 2;</code>
     */
    public int getAddCount() {
      return add_.size();
    }
    /**
     * <code>repeated uint64 add = 2;</code>
     */
    public long getAdd(int index) {
      // Unboxes the stored Long. An index outside 0 to count minus 1 throws
      // IndexOutOfBoundsException from the list.
      return add_.get(index);
    }
    /**
     * Byte length of the packed add values, without tag or length prefix. getSerializedSize sets
     * it and writeTo reads it as the block's length prefix; it stays -1 until the size is first
     * computed.
     */
    private int addMemoizedSerializedSize = -1;

    public static final int DELETE_FIELD_NUMBER = 3;
    private java.util.List<Long> delete_;
    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    public java.util.List<Long>
        getDeleteList() {
      return delete_;
    }
    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    public int getDeleteCount() {
      return delete_.size();
    }
    /**
     * <code>repeated uint64 delete = 3;</code>
     */
    public long getDelete(int index) {
      return delete_.get(index);
    }
    /**
     * Packed byte length for delete_, with the same set-then-read order as
     * addMemoizedSerializedSize.
     */
    private int deleteMemoizedSerializedSize = -1;

    public static final int UPDATE_FIELD_NUMBER = 4;
    private java.util.List<Long> update_;
    /**
     * <code>repeated uint64 update = 4;</code>
     */
    public java.util.List<Long>
        getUpdateList() {
      return update_;
    }
    /**
     * <code>repeated uint64 update = 4;</code>
     */
    public int getUpdateCount() {
      return update_.size();
    }
    /**
     * <code>repeated uint64 update = 4;</code>
     */
    public long getUpdate(int index) {
      return update_.get(index);
    }
    /**
     * Packed byte length for update_, with the same set-then-read order as
     * addMemoizedSerializedSize.
     */
    private int updateMemoizedSerializedSize = -1;

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 true, 0 false. With no required fields
     * the check cannot fail, so the first call stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect: it fills the three packed-size fields that the length prefixes
      // below depend on, and it returns early when memoizedSize is already known.
      getSerializedSize();
      // A zero id is not written, so after a round trip zero and absent cannot be told apart.
      if (spaceId_ != 0L) {
        output.writeUInt64(1, spaceId_);
      }
      // Lists are always written packed: tag 18 (field 2, length-delimited), the byte length, then
      // the bare varints. An empty list writes nothing, not even the tag. Fields 3 and 4 follow
      // with tags 26 and 34.
      if (getAddList().size() > 0) {
        output.writeUInt32NoTag(18);
        output.writeUInt32NoTag(addMemoizedSerializedSize);
      }
      for (int i = 0; i < add_.size(); i++) {
        output.writeUInt64NoTag(add_.get(i));
      }
      if (getDeleteList().size() > 0) {
        output.writeUInt32NoTag(26);
        output.writeUInt32NoTag(deleteMemoizedSerializedSize);
      }
      for (int i = 0; i < delete_.size(); i++) {
        output.writeUInt64NoTag(delete_.get(i));
      }
      if (getUpdateList().size() > 0) {
        output.writeUInt32NoTag(34);
        output.writeUInt32NoTag(updateMemoizedSerializedSize);
      }
      for (int i = 0; i < update_.size(); i++) {
        output.writeUInt64NoTag(update_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until first computed. The message does not change after construction,
      // so a cached value stays valid.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // computeUInt64Size counts the one-byte tag 8 together with the varint value.
      if (spaceId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, spaceId_);
      }
      {
        // Sums the varint width of each value. For example, add_ = [1, 300] gives dataSize 1 + 2 =
        // 3, and the field then costs 3 + 1 tag byte + 1 length byte = 5.
        int dataSize = 0;
        for (int i = 0; i < add_.size(); i++) {
          dataSize += CodedOutputStream
            .computeUInt64SizeNoTag(add_.get(i));
        }
        size += dataSize;
        if (!getAddList().isEmpty()) {
          // One byte for the tag, since tag numbers up to 127 fit in a single varint byte.
          size += 1;
          size += CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
        }
        // Stored even when zero, so writeTo always reads a value from this computation and never
        // the -1 start value.
        addMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < delete_.size(); i++) {
          dataSize += CodedOutputStream
            .computeUInt64SizeNoTag(delete_.get(i));
        }
        size += dataSize;
        if (!getDeleteList().isEmpty()) {
          size += 1;
          size += CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
        }
        deleteMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < update_.size(); i++) {
          dataSize += CodedOutputStream
            .computeUInt64SizeNoTag(update_.get(i));
        }
        size += dataSize;
        if (!getUpdateList().isEmpty()) {
          size += 1;
          size += CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
        }
        updateMemoizedSerializedSize = dataSize;
      }
      // Unknown fields add their own already-encoded size, so the total matches exactly what
      // writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Compares the id, then the three lists element by element in order, then the unknown
      // fields. Any object that is not a RoleModificationNotify is passed to the superclass
      // comparison.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof RoleModificationNotify)) {
        return super.equals(obj);
      }
      RoleModificationNotify other = (RoleModificationNotify) obj;

      boolean result = true;
      result = result && (getSpaceId()
          == other.getSpaceId());
      result = result && getAddList()
          .equals(other.getAddList());
      result = result && getDeleteList()
          .equals(other.getDeleteList());
      result = result && getUpdateList()
          .equals(other.getUpdateList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. If the mixed result really is 0, nothing is cached and it is
      // recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixes in the descriptor, then each field number followed by its value. Empty lists are
      // skipped, which keeps equal messages (where empty equals empty) at equal hashes.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SPACE_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSpaceId());
      if (getAddCount() > 0) {
        hash = (37 * hash) + ADD_FIELD_NUMBER;
        hash = (53 * hash) + getAddList().hashCode();
      }
      if (getDeleteCount() > 0) {
        hash = (37 * hash) + DELETE_FIELD_NUMBER;
        hash = (53 * hash) + getDeleteList().hashCode();
      }
      if (getUpdateCount() > 0) {
        hash = (37 * hash) + UPDATE_FIELD_NUMBER;
        hash = (53 * hash) + getUpdateList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload goes through PARSER and the stream constructor. The byte-array,
     * ByteString and ByteBuffer forms report bad data as InvalidProtocolBufferException.
     */
    public static RoleModificationNotify parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoleModificationNotify parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoleModificationNotify parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoleModificationNotify parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoleModificationNotify parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoleModificationNotify parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream forms let a plain IOException from the stream through, instead of wrapping it.
     */
    public static RoleModificationNotify parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static RoleModificationNotify parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream.
     */
    public static RoleModificationNotify parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static RoleModificationNotify parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static RoleModificationNotify parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static RoleModificationNotify parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype in through mergeFrom, so a zero id and empty lists in the prototype
     * leave the new builder at its defaults.
     */
    public static Builder newBuilder(RoleModificationNotify prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge. Any other message is copied into a new Builder
      // through mergeFrom(this), which shares its read-only lists until the first write.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code RoleModificationNotify}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        RoleModificationNotifyOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return LavaRole.descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return LavaRole.fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                RoleModificationNotify.class, Builder.class);
      }

      // Construct using com.veltetro.proto.lava.LavaRole.RoleModificationNotify.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The flag only affects message-typed fields; with none here the branch has nothing to do.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Returns the builder to the default state. Clearing the bits marks each list as shared and
       * read-only again, so the next add copies before writing.
       */
      @Override
      public Builder clear() {
        super.clear();
        spaceId_ = 0L;

        add_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        delete_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        update_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return LavaRole.descriptor;
      }

      @Override
      public RoleModificationNotify getDefaultInstanceForType() {
        return RoleModificationNotify.getDefaultInstance();
      }

      @Override
      public RoleModificationNotify build() {
        // isInitialized always returns true for this type, so build never throws and gives the
        // same result as buildPartial.
        RoleModificationNotify result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public RoleModificationNotify buildPartial() {
        RoleModificationNotify result = new RoleModificationNotify(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        result.spaceId_ = spaceId_;
        // Once given to the message, the list must never change again. It is wrapped read-only and
        // its ownership bit is cleared, so a later addAdd on this builder copies into a new
        // ArrayList instead of changing the built message's data.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          add_ = java.util.Collections.unmodifiableList(add_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.add_ = add_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          delete_ = java.util.Collections.unmodifiableList(delete_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.delete_ = delete_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          update_ = java.util.Collections.unmodifiableList(update_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.update_ = update_;
        result.bitField0_ = to_bitField0_;
        // Tells the superclass the builder has produced a message, which resets its change
        // tracking for any parent builder.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return (Builder) super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // A message of this same type takes the direct path below. Any other Message is merged
        // field by field through reflection in the superclass.
        if (other instanceof RoleModificationNotify) {
          return mergeFrom((RoleModificationNotify)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(RoleModificationNotify other) {
        // Merging the default instance changes nothing, so it returns at once without calling
        // onChanged.
        if (other == RoleModificationNotify.getDefaultInstance()) return this;
        // A nonzero id replaces ours. A zero id counts as unset and is ignored, so a merge can
        // never reset the id to zero.
        if (other.getSpaceId() != 0L) {
          setSpaceId(other.getSpaceId());
        }
        // Lists are appended, not replaced. If ours is empty, the other message's read-only list
        // is shared directly and the bit is cleared, so the first later write copies it. Otherwise
        // ours is made mutable and the other values go on the end, for example [1] merged with [2,
        // 3] gives [1, 2, 3].
        if (!other.add_.isEmpty()) {
          if (add_.isEmpty()) {
            add_ = other.add_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureAddIsMutable();
            add_.addAll(other.add_);
          }
          onChanged();
        }
        if (!other.delete_.isEmpty()) {
          if (delete_.isEmpty()) {
            delete_ = other.delete_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureDeleteIsMutable();
            delete_.addAll(other.delete_);
          }
          onChanged();
        }
        if (!other.update_.isEmpty()) {
          if (update_.isEmpty()) {
            update_ = other.update_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureUpdateIsMutable();
            update_.addAll(other.update_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parses a whole message first, then merges it. If parsing fails, the partly read message
        // is still merged in the finally block before the underlying error is rethrown, so the
        // builder keeps the fields read before the failure.
        RoleModificationNotify parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RoleModificationNotify) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit meaning as in the parsing constructor: a set bit means the list is a private
       * ArrayList this builder may change. A clear bit means the list may be shared: the empty
       * list, one taken from another message, or one handed to a built message.
       */
      private int bitField0_;

      private long spaceId_ ;
      /**
       * <code>uint64 space_id = 1;</code>
       */
      public long getSpaceId() {
        return spaceId_;
      }
      /**
       * <code>uint64 space_id = 1;</code>
       */
      public Builder setSpaceId(long value) {
        
        // Any long is accepted. A negative value stands for a uint64 at or above 2^63 and is
        // encoded as a ten-byte varint.
        spaceId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 space_id = 1;</code>
       */
      public Builder clearSpaceId() {
        
        spaceId_ = 0L;
        onChanged();
        return this;
      }

      private java.util.List<Long> add_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first change after construction, clear, a sharing merge or buildPartial
       * copies the current contents into a new ArrayList. Later changes write to that copy
       * directly.
       */
      private void ensureAddIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          add_ = new java.util.ArrayList<Long>(add_);
          bitField0_ |= 0x00000002;
        }
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public java.util.List<Long>
          getAddList() {
        // Wrapped on each call so callers cannot write into the builder's list.
        return java.util.Collections.unmodifiableList(add_);
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public int getAddCount() {
        return add_.size();
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public long getAdd(int index) {
        return add_.get(index);
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public Builder setAdd(
          int index, long value) {
        ensureAddIsMutable();
        // The list is made mutable first, so an index outside 0 to count minus 1 still causes a
        // copy before set throws IndexOutOfBoundsException.
        add_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public Builder addAdd(long value) {
        ensureAddIsMutable();
        add_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public Builder addAllAdd(
          Iterable<? extends Long> values) {
        ensureAddIsMutable();
        // Appends the values in iteration order to the now-private list; null elements are
        // rejected with NullPointerException.
        AbstractMessageLite.Builder.addAll(
            values, add_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 add = 2;</code>
       */
      public Builder clearAdd() {
        // Replaces the list instead of emptying it, so a list shared with a built message or
        // another message is left untouched.
        add_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      private java.util.List<Long> delete_ = java.util.Collections.emptyList();
      /**
       * Same copy-on-write rule as ensureAddIsMutable, using bit 0x4 for delete_.
       */
      private void ensureDeleteIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          delete_ = new java.util.ArrayList<Long>(delete_);
          bitField0_ |= 0x00000004;
        }
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public java.util.List<Long>
          getDeleteList() {
        return java.util.Collections.unmodifiableList(delete_);
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public int getDeleteCount() {
        return delete_.size();
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public long getDelete(int index) {
        return delete_.get(index);
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public Builder setDelete(
          int index, long value) {
        ensureDeleteIsMutable();
        delete_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public Builder addDelete(long value) {
        ensureDeleteIsMutable();
        delete_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public Builder addAllDelete(
          Iterable<? extends Long> values) {
        ensureDeleteIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, delete_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 delete = 3;</code>
       */
      public Builder clearDelete() {
        // Replaces delete_ instead of emptying it, for the same sharing reason as clearAdd.
        delete_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }

      private java.util.List<Long> update_ = java.util.Collections.emptyList();
      /**
       * Same copy-on-write rule as ensureAddIsMutable, using bit 0x8 for update_.
       */
      private void ensureUpdateIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          update_ = new java.util.ArrayList<Long>(update_);
          bitField0_ |= 0x00000008;
        }
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public java.util.List<Long>
          getUpdateList() {
        return java.util.Collections.unmodifiableList(update_);
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public int getUpdateCount() {
        return update_.size();
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public long getUpdate(int index) {
        return update_.get(index);
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public Builder setUpdate(
          int index, long value) {
        ensureUpdateIsMutable();
        update_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public Builder addUpdate(long value) {
        ensureUpdateIsMutable();
        update_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public Builder addAllUpdate(
          Iterable<? extends Long> values) {
        ensureUpdateIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, update_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated uint64 update = 4;</code>
       */
      public Builder clearUpdate() {
        // Replaces update_ instead of emptying it, for the same sharing reason as clearAdd.
        update_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Uses the superclass's proto3 setter, which replaces the builder's unknown fields with
        // the given set.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Combines the given unknown fields with those already held; mergeFrom uses this to carry
        // over another message's unknown fields.
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Shared empty message, created in a static block. newBuilder, toBuilder and mergeFrom compare
     * against it by identity to skip needless copying.
     */
    private static final RoleModificationNotify DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RoleModificationNotify();
    }

    public static RoleModificationNotify getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Single shared parser. parsePartialFrom builds a message straight from the stream through the
     * private constructor; the inherited AbstractParser methods supply the byte-array, buffer and
     * delimited forms around it.
     */
    private static final Parser<RoleModificationNotify>
        PARSER = new AbstractParser<RoleModificationNotify>() {
      @Override
      public RoleModificationNotify parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RoleModificationNotify(input, extensionRegistry);
      }
    };

    public static Parser<RoleModificationNotify> parser() {
      return PARSER;
    }

    @Override
    public Parser<RoleModificationNotify> getParserForType() {
      return PARSER;
    }

    @Override
    public RoleModificationNotify getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once in the static block below; both the message and its Builder return it from
   * getDescriptor.
   */
  private static final Descriptors.Descriptor
    descriptor;
  private static final
      GeneratedMessageV3.FieldAccessorTable
        fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }
  /**
   * Not final, because it is assigned inside the assigner callback rather than directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized description of the file and its single message type, given to the runtime as
    // string pieces that it joins and decodes into a FileDescriptor.
    String[] descriptorData = {
      "\n\nrole.proto\"W\n\026RoleModificationNotify\022\020\n" +
      "\010space_id\030\001 \001(\004\022\013\n\003add\030\002 \003(\004\022\016\n\006delete\030" +
      "\003 \003(\004\022\016\n\006update\030\004 \003(\004B#\n\027com.veltetro.pr" +
      "oto.lavaB\010LavaRoleb\006proto3"
    };
    // The runtime passes the built descriptor to this callback. Returning null means there are no
    // extensions to register.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // The empty dependency array means the description refers to no other files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Must come after the build above, which is what sets fileDescriptor through the callback.
    // Index 0 is the only message type.
    descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // Each name is the stem of an accessor pair such as getSpaceId or getAddList, listed in field
    // order. Each name must match methods on both the message and the Builder for reflection to
    // bind.
    fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        descriptor,
        new String[] { "SpaceId", "Add", "Delete", "Update", });
  }

}
