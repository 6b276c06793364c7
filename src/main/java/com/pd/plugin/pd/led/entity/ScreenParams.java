/*
 * Immutable bundle of screen content settings, filled only by the constructor with no setters.
 */
package com.pd.plugin.pd.led.entity;

public class ScreenParams {
        private int type;
        private int width;
        private int height;
        private String name;
        private String path;
        private int duration;
        private int delay;
        private String text;
        /**
         * Argument names differ from field names: filePath is stored as path and length as
         * duration, so getPath and getDuration return those arguments. Nothing is validated, so
         * null strings and zero or negative sizes are kept as given.
         */
        public ScreenParams(int type,int width,int height,String name,String filePath,int length,int delay,String text){
            this.type=type;
            this.width=width;
            this.height=height;
            this.name=name;
            this.path=filePath;
            this.duration=length;
            this.delay=delay;
            this.text=text;
        }

        public int getWidth() {
            return width;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getDuration() {
            return duration;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }
