package user.hub

interface HubItem : ShareItem
