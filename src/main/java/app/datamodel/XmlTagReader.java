package app.datamodel;

import java.util.Hashtable;

/**
 * A lightweight, stateful XML tokenizer/parser.
 * Designed to parse XML text tag by tag without loading the entire document into a DOM tree.
 *
 */
public final class XmlTagReader {

    /**
     * Whole input text; it is never modified, and all offsets index into it.
     */
    public final String sourceData;
    /**
     * After each successful call this points at the tag's closing '>', at the trailing '/' of a
     * self-closing tag, or at the start of the end marker of a skipped section.
     */
    public int readerOffset;
    
    // Parse state for the current tag
    public boolean open;
    public boolean closing;
    public boolean empty;
    public String tagName;
    public final Hashtable propertiesMap;

    public XmlTagReader(String sourceData) {
        this.sourceData = sourceData;
        this.readerOffset = 0;
        this.open = false;
        this.closing = false;
        this.empty = false;
        this.tagName = null;
        this.propertiesMap = new Hashtable();
    }

    /**
     * Returns false at end of input or when a tag or section is not terminated. Declarations,
     * DOCTYPE, comments and CDATA return true with every flag false and tagName null.
     * Example: <item id="7"/> sets empty, tagName "item" and id=7.
     */
    public final boolean nextTag() {
        // Scan forward until the next '<' is found
        while (true) {
            if (this.readerOffset >= this.sourceData.length()) {
                return false; // End of data reached
            }

            char currentChar = this.sourceData.charAt(this.readerOffset);
            if (currentChar != '<') {
                this.readerOffset++;
                continue;
            }

            // Reset parse state for the newly found tag
            this.open = false;
            this.closing = false;
            this.empty = false;
            this.tagName = null;
            this.propertiesMap.clear();

            String remainingData = this.sourceData.substring(this.readerOffset);

            // Handle XML declaration (<?...?>)
            if (remainingData.startsWith("<?")) {
                this.readerOffset = this.sourceData.indexOf("?>", this.readerOffset);
                if (this.readerOffset == -1) return false;
                
                return true;
            }

            // Handle DOCTYPE declarations (may contain an internal DTD)
            if (remainingData.startsWith("<!DOCTYPE")) {
                // A '>' before any '[' ends the DOCTYPE. Otherwise the internal subset runs to the
                // first "]>".
                while (this.readerOffset < this.sourceData.length()) {
                    char subChar = this.sourceData.charAt(this.readerOffset);
                    if (subChar == '>') {
                        return true; // Simple DOCTYPE without internal entities found
                    }
                    if (subChar == '[') {
                        // Internal DTD block found, advance until the closing ]>
                        this.readerOffset = this.sourceData.indexOf("]>", this.readerOffset);
                        if (this.readerOffset == -1) return false;
                        return true; 
                    }
                    this.readerOffset++;
                }
                return false;
            }

            // Handle standard XML comments (<!-- ... -->)
            if (remainingData.startsWith("<!--")) {
                this.readerOffset = this.sourceData.indexOf("-->", this.readerOffset);
                if (this.readerOffset == -1) return false;
                
                return true;
            }

            // Handle CDATA sections (<![CDATA[ ... ]]>)
            if (remainingData.startsWith("<![CDATA[")) {
                this.readerOffset = this.sourceData.indexOf("]]>", this.readerOffset);
                if (this.readerOffset == -1) return false;
                
                return true;
            }

            // Standard tag detected
            int tagStartIndex = this.readerOffset;
            this.readerOffset = this.sourceData.indexOf('>', tagStartIndex);
            if (this.readerOffset == -1) return false;

            int contentOffset = tagStartIndex + 1;
            // Safe to read because the '>' found above sits at or after this index.
            char firstInnerChar = this.sourceData.charAt(contentOffset);

            if (firstInnerChar == '/') {
                this.closing = true;
                contentOffset++; // Skip '/'
            } else if (this.sourceData.charAt(this.readerOffset - 1) == '/') {
                this.empty = true;
                this.readerOffset--; // Exclude the trailing '/'
            } else {
                this.open = true;
            }

            String tagPayload = this.sourceData.substring(contentOffset, this.readerOffset).trim();
            // The name ends at the first space. Tabs or newlines after the name stay part of it.
            int attributeStartIndex = tagPayload.indexOf(' ');

            if (attributeStartIndex != -1) {
                this.tagName = tagPayload.substring(0, attributeStartIndex);
                tagPayload = tagPayload.substring(attributeStartIndex);
                // The tag's result becomes false if the text after the name holds no complete
                // key="value" pair.
                return this.parseAttributes(tagPayload);
            } else {
                this.tagName = tagPayload;
            }
            
            return true;
        }
    }

    public final String getAttribute(String key) {
        return (String) this.propertiesMap.get(key);
    }

    /**
     * Reads pairs left to right by recursion on the rest of the buffer. Only double-quoted values
     * are read. A repeated key keeps the last value.
     */
    public final boolean parseAttributes(String attributeBuffer) {
        int assignmentIndex = attributeBuffer.indexOf('=');
        if (assignmentIndex != -1) {
            String key = attributeBuffer.substring(0, assignmentIndex).trim();
            
            int quoteStartIndex = attributeBuffer.indexOf('"', assignmentIndex);
            if (quoteStartIndex != -1) {
                int quoteEndIndex = attributeBuffer.indexOf('"', quoteStartIndex + 1);
                if (quoteEndIndex != -1) {
                    String attributeValue = attributeBuffer.substring(quoteStartIndex + 1, quoteEndIndex);
                    this.propertiesMap.put(key, attributeValue);
                    
                    if (quoteEndIndex + 1 < attributeBuffer.length()) {
                        return this.parseAttributes(attributeBuffer.substring(quoteEndIndex + 1));
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
