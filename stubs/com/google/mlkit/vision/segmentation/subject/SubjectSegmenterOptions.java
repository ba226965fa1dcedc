// Stand-in for ML Kit subject segmentation (its model comes through Google Play services, which this machine lacks): the segmenter's options.
package com.google.mlkit.vision.segmentation.subject;

public class SubjectSegmenterOptions {
    final SubjectResultOptions subjectResultOptions;

    private SubjectSegmenterOptions(Builder b) {
        subjectResultOptions = b.subjectResultOptions;
    }

    public static class Builder {
        private SubjectResultOptions subjectResultOptions;

        public Builder enableMultipleSubjects(SubjectResultOptions options) {
            subjectResultOptions = options;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(this);
        }
    }

    public static class SubjectResultOptions {
        final boolean confidenceMask;
        final boolean subjectBitmap;

        private SubjectResultOptions(Builder b) {
            confidenceMask = b.confidenceMask;
            subjectBitmap = b.subjectBitmap;
        }

        public static class Builder {
            private boolean confidenceMask;
            private boolean subjectBitmap;

            public Builder enableConfidenceMask() {
                confidenceMask = true;
                return this;
            }

            public Builder enableSubjectBitmap() {
                subjectBitmap = true;
                return this;
            }

            public SubjectResultOptions build() {
                return new SubjectResultOptions(this);
            }
        }
    }
}
