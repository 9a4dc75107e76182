/*
 * Mutable holder for one user's id, display name, avatar URL and like count, exposed both as
 * public fields and through getters and setters. The like count is reached through getLikeCount
 * and setLikeCount rather than field-named accessors, and toString leaves it out, printing only
 * the three string fields.
 */
package com.tencent.liteav.liveroom.model.impl.base;

public class TXUserInfo {
   public String userId;
   public String userName;
   public String avatarURL;
   public int    currentLikeCount;

   public String getAvatarURL() {
      return avatarURL;
   }

   public int getLikeCount() {
	   return currentLikeCount;
   }

   public String getUserId() {
      return userId;
   }

   public String getUserName() {
      return userName;
   }

   public void setAvatarURL(String avatarURL) {
      this.avatarURL = avatarURL;
   }
   
   public void setLikeCount(int count) {
	   currentLikeCount = count;
	}

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   @Override
   public String toString() {
      return "TXUserInfo{" +
            "userId='" + userId + '\'' +
            ", userName='" + userName + '\'' +
            ", avatarURL='" + avatarURL + '\'' +
            '}';
   }
}
