/*
 * Wraps an integer authorisation so that Gson writes and reads it as a bare JSON number rather
 * than as an object with a value field. Gson does this through the Adapter named in @JsonAdapter,
 * and equality and hashing rest on that number alone.
 */
package app.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * The authorisation a reservation holds for the vehicle's hardware, sent by the backend as a
 * number (the fleet API's Reservation.hardwareAuth).
 */
@JsonAdapter(HardwareAuth.Adapter.class)
public class HardwareAuth implements Serializable {

    private final int value;

    public HardwareAuth(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HardwareAuth && ((HardwareAuth) o).value == value;
    }

    @Override
    public int hashCode() {
        // The value itself serves as the hash, which stays consistent with equals.
        return value;
    }

    static class Adapter extends TypeAdapter<HardwareAuth> {
        @Override
        public void write(JsonWriter out, HardwareAuth auth) throws IOException {
            if (auth == null) {
                out.nullValue();
            } else {
                out.value(auth.value);
            }
        }

        @Override
        public HardwareAuth read(JsonReader in) throws IOException {
            // nextInt consumes one token and throws when that token cannot be read as an int.
            return new HardwareAuth(in.nextInt());
        }
    }
}
