/*
 * Encodes Throwable objects field by field. The message, cause and stack trace fields declared on
 * Throwable get dedicated nested coders that read values through the public getters and write them
 * back into the raw field by reflection on decode. Every field that queryField returns below
 * Throwable gets the coder Binary4Util chooses for it. getFieldCoders builds this list from
 * coderMgr, which also supplies the cause and stack trace coders.
 */
package v.binary4.core.plug.coder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4FieldCoder;
import v.binary4.core.Binary4Type;
import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.ObjCoder;
import v.binary4.core.coder.base.StrCoder;
import v.binary4.core.coder.field.FieldAbsCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4Util;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.helper.ReflectUtil;

/**
 * 错误编码器
 * 
 */
public class ErrorCoder extends ObjCoder {

    public ErrorCoder(Binary4Class bclz) {
        super(bclz);
    }

    @Override
    protected Binary4FieldCoder[] getFieldCoders(Binary4CoderMgr coderMgr) {
        // Throwable's own fields come first, before subclass fields. Only fields of type String,
        // Throwable or StackTraceElement[] are matched here, and any other Throwable field, such
        // as the list of suppressed exceptions, gets no coder.
        LinkedList<Binary4FieldCoder> list = new LinkedList<>();
        //error-common-field-coder
        {
            LinkedList<Field> fields = ReflectUtil.field.queryField(Throwable.class);
            for (Field field : fields) {
                Class<?> clz = field.getType();
                if (clz == String.class) {//message
                    list.add(new MessageFieldCoder(field));
                    continue;
                }
                if (clz == Throwable.class) {//cause
                    list.add(new CauseCoder(field, coderMgr));
                    continue;
                }
                if (clz == StackTraceElement[].class) {//stack-trace
                    // The stack trace reuses the coder registered for StackTraceElement[] instead
                    // of building one, so coderMgr must already hold that coder when this runs.
                    Binary4ObjCoder objCoder = coderMgr.getObjCoder(StackTraceElement[].class);
                    list.add(new StackTracesCoder(field, objCoder));
                    continue;
                }

            }
        }
        //fields declared below Throwable, filtered by static/final modifiers
        List<Field> fields = ReflectUtil.field.queryField(bclz.getRawClz(), Throwable.class, Modifier.STATIC | Modifier.FINAL);
        // Each remaining field gets whatever coder Binary4Util.getFieldCoder picks for its type,
        // appended after the three Throwable fields.
        for (Field field : fields) {
            Binary4FieldCoder fieldCoder = Binary4Util.getFieldCoder(coderMgr, field);
            list.add(fieldCoder);
        }
        return list.toArray(new Binary4FieldCoder[list.size()]);
    }

    /**
     * Encodes the cause through getCause, which returns null when no cause was set, so a missing
     * cause becomes a single NULL tag byte. Any other cause is written through coderMgr as a full
     * object, and that cause may itself be handled by an ErrorCoder.
     */
    private static final class CauseCoder extends FieldAbsCoder {

        protected final Binary4CoderMgr coderMgr;

        public CauseCoder(Field field, Binary4CoderMgr coderMgr) {
            super(field, Binary4Util.getFieldHash(Throwable.class, "cause"));
            this.coderMgr = coderMgr;
        }

        @Override
        public void getEncode(Binary4OutputView view, Object target) throws IOException {
            Throwable cause = ((Throwable) target).getCause();
            if (cause == null) {
                view.writeByte(Binary4Type.NULL);
                return;
            }
            coderMgr.encode(view, cause);
        }

        @Override
        public void decodeSet(Binary4InputView view, Object target) throws IOException {
            byte tag = view.readByte();
            // On a NULL tag the field keeps whatever value the new instance already has; null is
            // not written into it.
            if (tag == Binary4Type.NULL) {
                return;
            }
            try {
                Object value = coderMgr.decode(tag, view);
                field.set(target, value);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

    }

    private static final class StackTracesCoder extends FieldAbsCoder {

        private final Binary4ObjCoder coder;

        /**
         * The field hash comes from Throwable.class and a fixed name rather than from the Field
         * itself, so it is the same for every exception class.
         */
        public StackTracesCoder(Field field, Binary4ObjCoder coder) {
            super(field, Binary4Util.getFieldHash(Throwable.class, "stackTrace"));
            this.coder = coder;
        }

        @Override
        public void getEncode(Binary4OutputView view, Object target) throws IOException {
            Throwable error = (Throwable) target;
            // getStackTrace is used instead of reading the field directly, so a trace that
            // Throwable fills in lazily is present before encoding.
            StackTraceElement[] array = error.getStackTrace();
            coder.encode(view, array);
        }

        @Override
        public void decodeSet(Binary4InputView view, Object target) throws IOException {
            try {
                // The tag byte is read here and handed to the array coder, which reads the rest of
                // the array.
                field.set(target, coder.decode(view.readByte(), view));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

    }

    private static final class MessageFieldCoder extends FieldAbsCoder {

        public MessageFieldCoder(Field field) {
            super(field, Binary4Util.getFieldHash(Throwable.class, "message"));
        }

        @Override
        public void getEncode(Binary4OutputView view, Object target) throws IOException {
            Throwable error = (Throwable) target;
            // Subclasses may override getMessage, so the encoded text is whatever that method
            // returns, and decoding stores it straight into the message field.
            StrCoder._encode0(view, error.getMessage());
        }

        @Override
        public void decodeSet(Binary4InputView view, Object target) throws IOException {
            try {
                field.set(target, StrCoder._decode0(view.readByte(), view));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

    }

}
