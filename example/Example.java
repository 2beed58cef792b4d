/*
 * Builds a Team with a name, a two-entry list and a one-entry map, encodes it with a default
 * mapper into an in-memory stream, and prints the encoded byte count and the object decoded back
 * from those bytes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v.binary4.core.Binary4Builder;
import v.binary4.core.Binary4Mapper;

/**
 * Encodes a small object that holds a list and a map, decodes it and prints it.
 */
public class Example {
    static class Team {
        String name;
        List<String> members = new ArrayList<>();
        Map<String, Integer> scores = new HashMap<>();

        @Override
        public String toString() {
            return "Team{name=" + name + ", members=" + members + ", scores=" + scores + "}";
        }
    }

    public static void main(String[] args) throws Exception {
        Binary4Mapper mapper = new Binary4Builder().build();

        Team team = new Team();
        team.name = "blue";
        team.members.add("ann");
        team.members.add("bo");
        team.scores.put("ann", 3);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mapper.encode(out, team);
        System.out.println(out.size() + " bytes");
        // The encoded bytes are copied into a new input stream because the output stream cannot be
        // read back, and decode is given no target type.
        System.out.println(mapper.decode(new ByteArrayInputStream(out.toByteArray())));
    }
}
