/*
 * Same date coding as DateCoder, except that newDate builds java.sql.Timestamp objects, which are
 * still Date subclasses, from the millisecond value.
 */
package v.binary4.core.plug.coder.date;

import java.sql.Timestamp;
import java.util.Date;

import v.binary4.core.unit.Binary4Class;

public class SqlTimestampCoder  extends DateAbsCoder{

    public SqlTimestampCoder(Binary4Class bc) {
        super(bc);
    }

    @Override
    protected Date newDate(long time) {
        return new Timestamp(time);
    }

}
