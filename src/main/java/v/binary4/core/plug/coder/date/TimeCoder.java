/*
 * Produces java.sql.Time objects from a millisecond value through the newDate hook inherited from
 * DateAbsCoder.
 */
package v.binary4.core.plug.coder.date;

import java.sql.Time;
import java.util.Date;

import v.binary4.core.unit.Binary4Class;

public class TimeCoder extends DateAbsCoder{

    public TimeCoder(Binary4Class bc) {
        super(bc);
    }

    @Override
    protected Date newDate(long time) {
        return new Time(time);
    }

}
