// Stand-in for the framework's Library: a Maven artifact with its checksum.
package io.fairyproject.library;

public class Library {

    private final String groupId;
    private final String artifactId;
    private final String version;
    private final String checksum;

    private Library(String groupId, String artifactId, String version, String checksum) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        this.checksum = checksum;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return this.groupId + ":" + this.artifactId + ":" + this.version;
    }

    public static class Builder {
        private String groupId;
        private String artifactId;
        private String version;
        private String checksum;

        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder artifactId(String artifactId) {
            this.artifactId = artifactId;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder checksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        public Library build() {
            return new Library(this.groupId, this.artifactId, this.version, this.checksum);
        }
    }
}
