/*
 * Supplies plain java.util.Date instances, built from a millisecond time value, through the
 * newDate hook of DateAbsCoder.
 */
package v.binary4.core.plug.coder.date;

import java.util.Date;

import v.binary4.core.unit.Binary4Class;

public class DateCoder extends DateAbsCoder {
    
    public DateCoder(Binary4Class bc) {
        super(bc);
    }
    
    @Override
    protected Date newDate(long time) {
        return new Date(time);
    }
}
